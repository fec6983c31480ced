/*
 * Signs in through LoginActivity against the account server and checks the outcome. The signIn
 * helper fills in the username and password and clicks login. It checks that a progress fragment
 * is shown and the button disabled until loginResult is set, and that the fragment is gone
 * afterwards. The tests then inspect the result intent on success and the toast text for each
 * error code.
 */
package com.xiaomi.xmsf.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.xiaomi.xmsf.R;
import com.xiaomi.xmsf.account.data.LoginResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AccountTestBase {

    private LoginActivity signIn(String user, String password) throws InterruptedException {
        LoginActivity activity = start(new Intent().putExtra(LoginActivity.EXTRA_SERVICE_ID, "wallet"));
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // executePendingTransactions makes the committed progress fragment findable by tag at
        // once, without idling the looper.
        activity.getFragmentManager().executePendingTransactions();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("login_progress"));
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
        waitFor(() -> activity.loginResult != null);
        // The same is done here, so that the removal of the progress fragment is applied before
        // the assert.
        activity.getFragmentManager().executePendingTransactions();
        assertNull(activity.getFragmentManager().findFragmentByTag("login_progress"));
        return activity;
    }

    @Test
    public void registeredAccountSignsInAndReturnsTheToken() throws Exception {
        // register returns the user id. The result intent must carry that id as the account name,
        // not the login name "alice".
        String userId = server.register("alice", "secret");
        LoginActivity activity = signIn("alice", "secret");
        assertEquals("wallet", activity.loginResult.serviceId);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(userId, result.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        assertNotNull(result.getStringExtra(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        server.register("alice", "secret");
        LoginActivity activity = signIn("alice", "wrong");
        // A wrong password gives error code 1. The activity stays open and turns login back on, so
        // the user can retry.
        assertEquals(1, activity.loginResult.errorCode);
        assertFalse(activity.isFinishing());
        assertTrue(activity.findViewById(R.id.btn_login).isEnabled());
        assertEquals(activity.getString(R.string.login_bad_credentials), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        // Stopping the server before sign-in makes the request fail to connect, which shows up as
        // error code 2.
        server.stop();
        LoginActivity activity = signIn("alice", "secret");
        assertEquals(2, activity.loginResult.errorCode);
        assertEquals(activity.getString(R.string.login_network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachErrorCodeShowsItsMessage() {
        LoginActivity activity = start(new Intent());
        int[][] messages = {{3, R.string.invalid_response_data}, {4, R.string.login_access_denied}};
        for (int[] message : messages) {
            // LoginResult values are fed straight to the handler, with no server, to cover codes 3
            // and 4. After both of them the activity is still not finishing.
            activity.handleLoginResult(new LoginResult(null, message[0], null, "alice", "secret"), false);
            assertEquals(activity.getString(message[1]), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(activity.isFinishing());
    }
}
