/*
 * Tests MiliCenterActivity, the charge-record list reached from it, and the balance answer of
 * PaymentService, each against BillingServer for the fresh payer that WalletTestBase sets up.
 * centre launches the centre and returns its empty-state text once the progress bar is hidden;
 * records then opens the "game" market row and returns the bill list. askBalance starts the
 * service directly and reads the first code and bundle the session's ResultReceiver collected.
 */
package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletCenterTest extends WalletTestBase {
    private ListView list(int id) {
        return activity.findViewById(id);
    }

    private String centre(String token, String verify) throws Exception {
        start(MiliCenterActivity.class, new Intent().putExtra("payment_session", session(token))
                .putExtra("payment_market_verify", verify));
        waitFor(() -> !shown(R.id.progress_bar));
        return text(R.id.empty_text);
    }

    /** Opens the "game" market's charge records from the centre. */
    private ListView records() throws Exception {
        ListView markets = list(R.id.list_markets);
        int i = 0;
        // The loop has no bound; with no "game" row it runs past the end until getItemAtPosition
        // or the mLabel read fails.
        while (!((PaymentItem) markets.getItemAtPosition(i)).mLabel.equals("game")) {
            i++;
        }
        // A null view is passed; position and id are both the index found above.
        markets.performItemClick(null, i, i);
        idle();
        waitFor(() -> !shown(R.id.progress_bar));
        return list(R.id.list_bills);
    }

    @Test
    public void centreShowsBalanceVouchersAndMarkets() throws Exception {
        server.setBalance(user, 5000);
        server.addVoucher(user, user + "-v", 500);
        server.addCharge(user, "card", "game", 1000, System.currentTimeMillis());
        centre("token", null);
        // 5000 hundredths of a yuan reads as 50 yuan.
        assertEquals("Balance: 50 yuan", text(R.id.text_balance));
        assertEquals("1 vouchers", text(R.id.text_voucher_count));
        assertEquals("game", ((PaymentItem) list(R.id.list_markets).getItemAtPosition(0)).mLabel);
        click(R.id.button_recharge);
        assertEquals(RechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void centreErrorsShowTheirTexts() throws Exception {
        assertEquals("The wallet server failed.", centre(null, null));
        server.stop();
        assertEquals("No connection to the wallet.", centre("token", null));
        server.start();
    }

    @Test
    public void chargeRecordsLoadPageByPageFromTheStart() throws Exception {
        long now = System.currentTimeMillis();
        // Twelve game charges of 100 to 1200, each a minute older than the one before, plus one
        // charge for another market that the game list must leave out.
        for (int i = 1; i <= 12; i++) {
            server.addCharge(user, "card", "game", i * 100, now - i * 60000);
        }
        server.addCharge(user, "card", "other", 100, now);
        Calendar start = Calendar.getInstance();
        // The voucher charge is dated one second into the day set here; the next test puts a
        // charge on the day before and expects it left out, so records start on this day.
        start.set(2012, Calendar.OCTOBER, 1, 0, 0, 1);
        server.addCharge(user, "voucher", "game", 200, start.getTimeInMillis());
        centre("token", null);
        ListView bills = records();
        // The first page holds 10 rows; row 0 is the newest game charge, 100, shown as 1 yuan, so
        // bills come newest first.
        assertEquals(10, bills.getCount());
        TextView amount = bills.getAdapter().getView(0, null, bills).findViewById(R.id.card_amount);
        assertEquals("1 yuan", amount.getText().toString());
        // Selecting the last loaded row fetches the next page: 12 card charges plus the voucher
        // charge make 13, with the other market's charge excluded.
        bills.setSelection(9);
        idle();
        waitFor(() -> bills.getCount() == 13);
    }

    @Test
    public void chargeRecordsTellEmptyAndErrors() throws Exception {
        Calendar before = Calendar.getInstance();
        before.set(2012, Calendar.SEPTEMBER, 30);
        server.addCharge(user, "card", "game", 100, before.getTimeInMillis());
        centre("token", null);
        records();
        assertEquals("No charge records yet", text(R.id.empty_text));
        // The centre's own text is not checked here; the verification error is expected on the
        // record list.
        centre("token", "forged");
        records();
        assertEquals("The market could not be verified.", text(R.id.empty_text));
    }

    private int askBalance(Intent intent) throws Exception {
        // Emptied first so index 0 holds this call's answer.
        codes.clear();
        answers.clear();
        // startCommand takes flags 0 and start id 1.
        Robolectric.buildService(PaymentService.class, intent).create().startCommand(0, 1);
        waitFor(() -> !codes.isEmpty());
        return codes.get(0);
    }

    @Test
    public void serviceAnswersTheBalanceOrTheError() throws Exception {
        server.setBalance(user, 1234);
        Intent intent = new Intent().putExtra("payment_session", session("token"));
        // Codes the service is expected to send: 0 with the balance, 2 with a message for a failed
        // verify, 5 for a session without a token, 6 under maintenance and 3 when the server is
        // stopped.
        assertEquals(0, askBalance(intent));
        assertEquals(1234, answers.get(0).getLong("payment_trade_balance"));
        assertEquals(2, askBalance(new Intent(intent).putExtra("payment_market_verify", "forged")));
        assertEquals("verify error", answers.get(0).getString("payment_error_message"));
        assertEquals(5, askBalance(new Intent().putExtra("payment_session", session(null))));
        server.setMaintenance(true);
        assertEquals(6, askBalance(intent));
        server.setMaintenance(false);
        server.stop();
        assertEquals(3, askBalance(intent));
        server.start();
    }
}
