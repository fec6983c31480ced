/*
 * Runs whole recharge flows: card recharge on entry 1, amount recharge through a web cashier page
 * on entry 2, and the amount field on entry 3, each ending in the polling result screen. markPaid
 * turns a pending recharge into a paid one. Setting result().countdownSeconds to 1 makes the
 * screen's next status query come soon, after which the title and balance text are checked.
 */
package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RechargeFlowTest extends RechargeTestBase {
    @Test
    public void cardRechargeIsPendingUntilPaidThenShowsBalance() throws Exception {
        start("token", null, 1);
        submitCard("100000000000001");
        waitFor(() -> shown() instanceof RechargeResultFragment);
        assertEquals("Recharge in progress", text(R.id.text_title));
        // The recharge is marked paid before the countdown is shortened, so the next query already
        // sees it as paid.
        server.markPaid(result().rechargeId);
        result().countdownSeconds = 1;
        waitFor(() -> text(R.id.text_title).equals("20 yuan recharged"));
        assertEquals("Balance: 20 yuan", text(R.id.text_amount));
        click(R.id.button_action);
        assertTrue(activity.isFinishing());
        assertEquals("back.to.payment", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void cardScreenChecksCarrierAmountAndCard() {
        start("token", null, 1);
        DenominationFragment card = (DenominationFragment) shown();
        // The checks run in a fixed order: value, card number, password, then lengths. Each
        // click's toast names the first item still missing.
        click(R.id.button_confirm);
        assertEquals("Choose the card's value", ShadowToast.getTextOfLatestToast());
        card.denominationSpinner.setSelection(2);
        assertEquals("You will get 30 yuan", text(R.id.text_balance));
        click(R.id.button_confirm);
        assertEquals("Enter the card number", ShadowToast.getTextOfLatestToast());
        // Card numbers of 17 and 18 digits fill both fields, so they fail only the length check.
        type(R.id.edit_id, "12345678901234567");
        click(R.id.button_confirm);
        assertEquals("Enter the card password", ShadowToast.getTextOfLatestToast());
        type(R.id.edit_account, "123456789012345678");
        click(R.id.button_confirm);
        assertEquals("The card number or password has the wrong length",
                ShadowToast.getTextOfLatestToast());
        // Switching to tab 2 changes the carrier to TELCOM and clears the chosen value.
        activity.getSupportActionBar().getTabAt(2).select();
        idle();
        assertEquals("TELCOM", card.carrier);
        assertNull(card.denominationSpinner.getSelected());
        assertEquals("No value chosen", text(R.id.text_balance));
        click(R.id.text_agreement);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void webRechargePaysOnCashierPageThenShowsBalance() throws Exception {
        start("token", null, 2);
        DenominationGrid grid = (DenominationGrid) activity.findViewById(R.id.recharge_grid);
        grid.getChildAt(2).performClick();
        assertEquals("50", text(R.id.recharge_custom));
        click(R.id.recharge_confirm);
        waitFor(() -> shown() instanceof WebPaymentFragment);
        WebView web = (WebView) activity.findViewById(R.id.mili_web_paymnet);
        // The shadow WebView loads nothing, so the test fetches the cashier page itself from the
        // last loaded URL and takes its first link.
        String page = new String(new URL(shadowOf(web).getLastLoadedUrl()).openStream()
                .readAllBytes());
        Matcher pay = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(pay.find());
        // Reporting the linked page as finished moves the flow on to the result screen.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.getUrl() + pay.group(1));
        idle();
        // The wait covers a first query and a new countdown, so the pending title comes from a
        // real query.
        waitFor(() -> result().elapsedSeconds > 0 && result().countdownSeconds > 1);
        assertEquals("Recharge in progress", text(R.id.text_title));
        server.markPaid(result().rechargeId);
        result().countdownSeconds = 1;
        waitFor(() -> text(R.id.text_title).equals("50 yuan recharged"));
        assertEquals("Balance: 50 yuan", text(R.id.text_amount));
    }

    @Test
    public void amountFieldKeepsToRangeAndGrid() {
        start("token", null, 3);
        click(R.id.recharge_confirm);
        assertEquals("Enter an amount from 1 to 500", ShadowToast.getTextOfLatestToast());
        // 501 is above the 500 limit and is refused, which leaves the field empty.
        type(R.id.recharge_custom, "501");
        assertEquals("", text(R.id.recharge_custom));
        DenominationGrid grid = (DenominationGrid) activity.findViewById(R.id.recharge_grid);
        // Grid cell 0 selects 10. Typing the custom amount 12 afterwards clears the grid
        // selection.
        grid.getChildAt(0).performClick();
        assertEquals(Long.valueOf(10), grid.getSelected());
        type(R.id.recharge_custom, "12");
        assertNull(grid.getSelected());
        click(R.id.recharge_help);
        assertTrue(shown() instanceof RechargeMenuFragment);
    }

    @Test
    public void pendingResultPollsThenTimesOut() throws Exception {
        start("token", null, 1);
        submitCard("100000000000002");
        waitFor(() -> shown() instanceof RechargeResultFragment);
        // Back is ignored while the result is pending.
        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof RechargeResultFragment);
        result().countdownSeconds = 1;
        waitFor(() -> result().countdownSeconds > 1);
        // Pretending the polling has already run for QUERY_TIMEOUT makes the next query give up
        // and show the error with a phone number. Retry then dials it.
        result().elapsedSeconds = RechargeQueryTask.QUERY_TIMEOUT;
        result().countdownSeconds = 1;
        waitFor(() -> text(R.id.text_error).contains("000-000-0000"));
        click(R.id.button_retry);
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        click(R.id.button_action);
        assertTrue(shown() instanceof RechargeMenuFragment);
    }
}
