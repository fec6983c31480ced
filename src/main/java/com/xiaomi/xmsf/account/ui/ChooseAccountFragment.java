/*
 * Lets the user pick an account type from radio buttons built out of the account_types string
 * array. On submit it starts a phone verification task for the first type. For the second type it
 * checks the typed address against Patterns.EMAIL_ADDRESS and then starts an email verification
 * task. onCreateView must run before onResume, getCheckedType or onSubmit, since it sets the group
 * and email field they read. Without a SIM the email type is forced and the phone button disabled.
 * showErrorDialog turns numeric error codes into an alert message.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.xiaomi.xmsf.R;

public class ChooseAccountFragment extends AccountBaseFragment {
    /**
     * Set in onCreateView; until then it is null, so getCheckedType cannot be called earlier.
     */
    private RadioGroup accountTypeGroup;
    /**
     * Container of the email field, made visible during view creation when no SIM is found.
     */
    View emailLayout;
    EditText emailInput;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Submit can start enabled because onCreateView, which runs first, always checks one of
        // the types.
        setSubmitEnabled(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_account_choose, container, false);
        RadioGroup accountTypeGroup = (RadioGroup) view.findViewById(R.id.accountType);
        this.accountTypeGroup = accountTypeGroup;
        this.emailLayout = view.findViewById(R.id.email_layout);
        EditText emailInput = (EditText) view.findViewById(R.id.email);
        this.emailInput = emailInput;
        String[] accountTypes = getResources().getStringArray(R.array.account_types);
        for (int i = 0; i < accountTypes.length; i++) {
            RadioButton button = new RadioButton(getHostActivity());
            // Ids are index plus one, so the first entry gets id 1 and the second id 2; check(1),
            // check(2) and getCheckedType all depend on this mapping.
            button.setId(i + 1);
            button.setText(accountTypes[i]);
            button.setTextColor(getResources().getColorStateList(R.color.choose_account_type_radiobutton_text));
            accountTypeGroup.addView(button, i, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A non-null subscriber id counts as having a SIM, and then the first type (id 1) is
        // preselected.
        if (hasSimCard(getHostActivity())) {
            accountTypeGroup.check(1);
        } else {
            // Without a SIM the second type (id 2, checked type 1) is forced, the first button is
            // disabled, and the email field is shown with the keyboard raised.
            accountTypeGroup.check(2);
            accountTypeGroup.getChildAt(0).setEnabled(false);
            this.emailLayout.setVisibility(View.VISIBLE);
            emailInput.requestFocus();
            showSoftInput(emailInput, true);
        }
        // Listeners are attached after the initial check, so the preselection does not reach the
        // change listener.
        accountTypeGroup.setOnCheckedChangeListener(new AccountTypeChangeListener(this));
        emailInput.setOnEditorActionListener(new EmailEditorActionListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes true only while the email type (checked type 1) is selected, so the keyboard for
        // the email field is requested just in that case.
        showSoftInput(this.emailInput, getCheckedType() == 1);
    }

    // Radio button ids start at 1, so the checked type is zero-based.
    public int getCheckedType() {
        return this.accountTypeGroup.getCheckedRadioButtonId() - 1;
    }

    private boolean hasSimCard(Context context) {
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId() != null;
    }

    final void showErrorDialog(int errorCode) {
        String text;
        // Codes 1, 2, 4 and 5 have their own messages; any other code, such as 3, falls back to
        // the invalid-response message.
        switch (errorCode) {
            case 1:
                text = getString(R.string.phone_too_much);
                break;
            case 2:
                text = getString(R.string.email_already_exists);
                break;
            case 4:
                text = getString(R.string.email_too_much);
                break;
            case 5:
                text = getString(R.string.email_cannot_receive);
                break;
            default:
                text = getString(R.string.invalid_response_data);
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
        builder.setMessage(text);
        builder.setPositiveButton(android.R.string.ok, null);
        builder.create().show();
    }

    @Override
    protected void onSubmit() {
        // Checked type 0 runs phone verification and 1 validates the address and runs email
        // verification. Anything else does nothing, such as -2 when no button is checked (id -1
        // minus one).
        switch (getCheckedType()) {
            case 0:
                new PhoneVerifyTask(this, new PhoneTaskCallback(this)).execute();
                return;
            case 1:
                // The address is trimmed before matching, so surrounding spaces neither fail the
                // check nor reach the task.
                String email = this.emailInput.getText().toString().trim();
                if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    new EmailVerifyTask(this, email, new EmailTaskCallback(this, email)).execute();
                    return;
                } else {
                    // An invalid address only marks the field with an error; no task is started.
                    this.emailInput.setError(getString(R.string.invalid_email_address));
                    return;
                }
            default:
                return;
        }
    }
}
