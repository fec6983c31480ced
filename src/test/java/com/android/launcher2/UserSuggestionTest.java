/*
 * Robolectric tests for the suggestion form. A filled-in suggestion is posted to a local feedback
 * server. With no network, or with a large log while on mobile data, a dialog asks before anything
 * is sent. open builds the activity, sets the active network and types a fixed suggestion. Child 0
 * of the form is the text field and child 2 is the send button.
 */
package com.android.launcher2;

import static com.android.launcher2.LauncherTest.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miui.bugreport.server.FeedbackServer;
import com.miui.mihome2.R;

import java.io.File;
import java.io.RandomAccessFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class UserSuggestionTest {
    private UserSuggestionActivity activity;
    private ViewGroup form;

    private void open(NetworkInfo network) {
        activity = Robolectric.buildActivity(UserSuggestionActivity.class).setup().get();
        form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The network is set after setup, so it only affects code that checks connectivity once
        // the send button is clicked.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        ((EditText) form.getChildAt(0)).setText("more themes please");
    }

    private static NetworkInfo network(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void suggestionReachesTheFeedbackServer() throws Exception {
        FeedbackServer server = new FeedbackServer();
        try {
            open(network(ConnectivityManager.TYPE_MOBILE));
            // The server URL is read from default preferences, so pointing it at the local server
            // has to happen before the click. The activity finishes once sending is done, and the
            // first report begins with the suggestion line.
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("feedback_server_url", server.getUrl()).commit();
            form.getChildAt(2).performClick();
            await(activity::isFinishing);
            assertTrue(server.getReports().get(0).startsWith("suggestion: more themes please\n"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void noNetworkOrABigLogOnMobileDataAsks() throws Exception {
        // A null active network brings up the no-network dialog.
        open(null);
        form.getChildAt(2).performClick();
        await(() -> activity.getString(R.string.user_suggestion_no_network).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        // A log of 150 * 1024 bytes under external storage, with mobile data active, produces a
        // dialog that gives the size as 150 KB. The activity stays open while it waits for the
        // answer.
        File log = new File(Environment.getExternalStorageDirectory(), "Mihome/log/debug/MiHome.log");
        log.getParentFile().mkdirs();
        new RandomAccessFile(log, "rw").setLength(150 * 1024);
        open(network(ConnectivityManager.TYPE_MOBILE));
        form.getChildAt(2).performClick();
        await(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("150 KB"));
        assertFalse(activity.isFinishing());
    }
}
