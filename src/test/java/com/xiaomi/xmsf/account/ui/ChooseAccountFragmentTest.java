/*
 * Drives the create-account screen of LoginActivity. The helper clicks the create button and
 * returns whatever fragment then sits in the container. The tests check which account type is
 * preselected with and without a SIM subscriber id. They check how the email field shows and is
 * validated, first locally and then against the account server. They also check which dialog
 * message each error code maps to.
 */
package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RadioGroup;

import com.xiaomi.xmsf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooseAccountFragmentTest extends AccountTestBase {

    static ChooseAccountFragment createAccount(LoginActivity activity) {
        // The click only queues work. Idling the main looper runs it, so findFragmentById sees the
        // new fragment; LoginFlowBaseTest reuses this helper.
        activity.findViewById(R.id.btn_create_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ChooseAccountFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void withASimPhoneIsCheckedAndSubmitMakesThePhoneAccount() throws Exception {
        // The subscriber id has to be on the shadow TelephonyManager before start, so the fragment
        // finds it when it is created.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        LoginActivity activity = start(new Intent());
        ChooseAccountFragment fragment = createAccount(activity);
        assertEquals(0, fragment.getCheckedType());
        assertEquals(View.GONE, fragment.emailLayout.getVisibility());
        assertTrue(activity.findViewById(R.id.btn_submit).isEnabled());
        RadioGroup types = (RadioGroup) activity.findViewById(R.id.accountType);
        // The radio id 2 shows the email layout and the id 1 hides it again.
        types.check(2);
        assertEquals(View.VISIBLE, fragment.emailLayout.getVisibility());
        types.check(1);
        assertEquals(View.GONE, fragment.emailLayout.getVisibility());
        activity.findViewById(R.id.btn_submit).performClick();
        // The submit finishes the activity asynchronously, so the test waits on isFinishing before
        // it reads the result code.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutASimEmailIsCheckedAndVerified() throws Exception {
        // No subscriber id is set here, so the fragment starts on type 1 with the email layout
        // visible and focused.
        LoginActivity activity = start(new Intent());
        ChooseAccountFragment fragment = createAccount(activity);
        assertEquals(1, fragment.getCheckedType());
        assertFalse(activity.findViewById(1).isEnabled());
        assertEquals(View.VISIBLE, fragment.emailLayout.getVisibility());
        assertTrue(fragment.emailInput.hasFocus());

        fragment.emailInput.setText("not an email");
        // A malformed address is refused right on the click, with no wait and no server round
        // trip.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(0x7F0E04D4), fragment.emailInput.getError().toString());

        // Registering the address first makes the server report it as taken. The fragment shows
        // that in an alert dialog rather than as a field error.
        server.register("taken@example.com", "secret");
        fragment.emailInput.setText("taken@example.com");
        fragment.emailInput.onEditorAction(5);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(activity.getString(R.string.email_already_exists), dialogMessage());

        // A free address replaces the fragment with a LoginFlowBase step whose email field is
        // prefilled with it.
        fragment.emailInput.setText("new@example.com");
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.fragment_container) instanceof LoginFlowBase);
        LoginFlowBase flow = (LoginFlowBase) activity.getFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("new@example.com", flow.emailEdit.getText().toString());
    }

    @Test
    public void eachErrorCodeShowsItsMessage() {
        LoginActivity activity = start(new Intent());
        ChooseAccountFragment fragment = createAccount(activity);
        // These are pairs of error code and expected string resource. Each showErrorDialog call
        // makes a new latest dialog, so dialogMessage reads the one just shown.
        int[][] messages = {{1, R.string.phone_too_much}, {2, R.string.email_already_exists},
                {4, R.string.email_too_much}, {5, R.string.email_cannot_receive}, {3, R.string.invalid_response_data}};
        for (int[] message : messages) {
            fragment.showErrorDialog(message[0]);
            assertEquals(activity.getString(message[1]), dialogMessage());
        }
    }
}
