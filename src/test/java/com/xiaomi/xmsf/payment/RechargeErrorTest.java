/*
 * Checks the messages the recharge screens show when a request fails. cardError starts the
 * recharge activity on entry 1 with the given token and verify value, submits a card, and returns
 * the detail text of the result screen. Each call uses a new card number, because a number that
 * was already submitted is refused as used.
 */
package com.xiaomi.xmsf.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RechargeErrorTest extends RechargeTestBase {
    private String cardError(String token, String verify, String cardId) throws Exception {
        start(token, verify, 1);
        submitCard(cardId);
        waitFor(() -> shown() instanceof RechargeResultFragment);
        return text(R.id.text_detail);
    }

    @Test
    public void rechargeErrorsShowTheirMessages() throws Exception {
        // Each server state is set just before a submission and undone right after, so it affects
        // only that card.
        server.stop();
        assertEquals("The network is not available.", cardError("token", null, "100000000000011"));
        server.start();
        server.setMaintenance(true);
        assertEquals("The server could not handle the request.",
                cardError("token", null, "100000000000012"));
        server.setMaintenance(false);
        assertEquals("The server could not handle the request.",
                cardError(null, null, "100000000000013"));
        assertEquals("The market could not be verified.",
                cardError("token", "forged", "100000000000014"));
        // The first submission of this number is accepted and pending. Submitting it again is
        // refused.
        cardError("token", null, "100000000000015");
        assertEquals("Recharge in progress", text(R.id.text_title));
        assertEquals("This card has been used.", cardError("token", null, "100000000000015"));
        // The action button on a card error goes back to DenominationFragment. On the amount
        // screen of entry 2 it goes back to the menu instead.
        click(R.id.button_action);
        assertTrue(shown() instanceof DenominationFragment);

        start("token", "forged", 2);
        type(R.id.recharge_custom, "5");
        click(R.id.recharge_confirm);
        waitFor(() -> shown() instanceof RechargeResultFragment);
        assertEquals("The market could not be verified.", text(R.id.text_detail));
        click(R.id.button_action);
        assertTrue(shown() instanceof RechargeMenuFragment);
    }

    @Test
    public void marketWithAKnownVerifyTokenRecharges() throws Exception {
        server.addMarket("game-token");
        cardError("token", "game-token", "100000000000017");
        assertEquals("Recharge in progress", text(R.id.text_title));
    }

    @Test
    public void queryErrorsShowTheirMessagesAndWaitForTheUser() throws Exception {
        cardError("token", null, "100000000000016");
        server.stop();
        // Shortening the countdown brings the next status query within the time waitFor allows.
        result().countdownSeconds = 1;
        waitFor(() -> text(R.id.text_detail).equals("The network is not available."));
        server.start();
        // After reset the recharge is unknown. The test waits for the action button to be enabled
        // before the user's retry shows the generic message.
        server.reset();
        result().countdownSeconds = 1;
        waitFor(() -> result().actionButton.isEnabled());
        click(R.id.button_action);
        waitFor(() -> text(R.id.text_detail).equals("Something went wrong. Try again."));
    }
}
