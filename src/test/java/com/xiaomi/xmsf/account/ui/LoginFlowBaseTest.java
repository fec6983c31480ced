/*
 * Follows the create-account flow past its email step. emailStep starts LoginActivity without a
 * SIM, enters an address on the choose-account screen and waits for the LoginFlowBase step. The
 * tests then move on to email verification or, when a service URL extra is given, to service
 * access. They also check the email field's local and server-side validation. The activity field
 * is set by emailStep and read by current(), so emailStep must run first in every test.
 */
package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.xiaomi.xmsf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowBaseTest extends AccountTestBase {
    private LoginActivity activity;

    private Fragment current() {
        return activity.getFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Goes through the choose-account screen (no SIM) to the email step. */
    private LoginFlowBase emailStep(Intent intent, String email) throws InterruptedException {
        activity = start(intent);
        ChooseAccountFragment choose = ChooseAccountFragmentTest.createAccount(activity);
        choose.emailInput.setText(email);
        activity.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> current() instanceof LoginFlowBase);
        return (LoginFlowBase) current();
    }

    @Test
    public void nextReachesTheEmailVerification() throws Exception {
        LoginFlowBase flow = emailStep(new Intent(), "new@example.com");
        // Both IME next here and the submit click in the next test lead to EmailVerifyFragment.
        flow.emailEdit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        waitFor(() -> current() instanceof EmailVerifyFragment);
        assertEquals("new@example.com", current().getArguments().getString("email"));
        // There are two back stack entries. Popping one, as the next test does, returns to the
        // LoginFlowBase step.
        assertEquals(2, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void nextShowsOnlyOnTheStepsThatTakeIt() throws Exception {
        emailStep(new Intent(), "new@example.com");
        View next = activity.findViewById(R.id.btn_submit);
        next.performClick();
        waitFor(() -> current() instanceof EmailVerifyFragment);
        // next is a single activity view, so the same reference is hidden on the verify step and
        // shown again after popping back.
        assertFalse(next.isShown());
        activity.getFragmentManager().popBackStackImmediate();
        assertTrue(current() instanceof LoginFlowBase && next.isShown());
    }

    @Test
    public void confirmedEmailReachesTheService() throws Exception {
        LoginFlowBase flow = emailStep(new Intent().putExtra("extra_service_url", "http://service.example/"),
                "new@example.com");
        // With a service URL extra, submit first asks for confirmation in a dialog. Only its
        // positive button leads on to ServiceAccessFragment, which gets both the URL and the email
        // as arguments.
        activity.findViewById(R.id.btn_submit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> current() instanceof ServiceAccessFragment);
        assertEquals("http://service.example/", current().getArguments().getString("extra_service_url"));
        assertEquals("new@example.com", current().getArguments().getString("email"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void emailIsCheckedOnLeavingAndOnSubmit() throws Exception {
        LoginFlowBase flow = emailStep(new Intent(), "new@example.com");
        flow.emailEdit.setText("");
        // Calling the focus listener directly stands in for leaving the field. Blank and malformed
        // addresses give different messages.
        flow.emailEdit.getOnFocusChangeListener().onFocusChange(flow.emailEdit, false);
        assertEquals(activity.getString(R.string.invalid_blank_email), flow.emailEdit.getError().toString());
        flow.emailEdit.setText("new@");
        flow.emailEdit.getOnFocusChangeListener().onFocusChange(flow.emailEdit, false);
        assertEquals(activity.getString(R.string.invalid_email_address), flow.emailEdit.getError().toString());

        // The account is registered with a null password, since only the address being taken
        // matters here.
        server.register("other@example.com", null);
        flow.emailEdit.setText("other@example.com");
        // The focus-check error is cleared first. Otherwise the wait below would end at once,
        // before the server check in handleNextAction sets its own error.
        flow.emailEdit.setError(null);
        flow.handleNextAction();
        waitFor(() -> flow.emailEdit.getError() != null);
        assertEquals(activity.getString(R.string.email_already_exists), flow.emailEdit.getError().toString());
        // A taken address keeps the flow on the same step.
        assertEquals(flow, current());
    }
}
