/*
 * Lays out the form as the activity's content when constructed and, on Submit, copies the two
 * texts into fields and starts a UserSuggestionDetailTask. logFile, in the cache folder, is
 * shared: prepareReport writes it, the mobile data dialog shows its size and uploadReport sends
 * it, so the report must be prepared before the dialog or upload. The upload runs on its own
 * thread and reports back on the UI thread, closing the activity only once the server answers 200.
 */
package com.android.launcher2.gadget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.miui.mihome.StartupUtils;
import com.miui.mihome2.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The feedback form: a suggestion and a contact. Submit prepares the report (the text, the device
 * and the app's log) and, network allowing, posts it to the feedback server that the setting
 * "feedback_server_url" names.
 */
public class UserSuggestionDetail implements View.OnClickListener {
    final Activity mActivity;
    final File logFile;
    private final EditText suggestionText;
    private final EditText contactText;
    private String suggestion;
    private String contact;

    public UserSuggestionDetail(Activity activity) {
        mActivity = activity;
        logFile = new File(activity.getCacheDir(), "user_suggestion.log");
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        suggestionText = new EditText(activity);
        suggestionText.setHint(R.string.user_suggestion_hint);
        suggestionText.setMinLines(5);
        form.addView(suggestionText);
        contactText = new EditText(activity);
        contactText.setHint(R.string.user_suggestion_contact_hint);
        form.addView(contactText);
        Button submit = new Button(activity);
        submit.setText(R.string.user_suggestion_submit);
        submit.setOnClickListener(this);
        form.addView(submit);
        activity.setContentView(form);
    }

    @Override
    public void onClick(View v) {
        // The texts are read here on the UI thread, so later steps use these copies rather than
        // the views.
        suggestion = suggestionText.getText().toString();
        contact = contactText.getText().toString();
        new UserSuggestionDetailTask(this).execute();
    }

    /** Writes the report to logFile: the suggestion, the contact, the device, then the app's log. */
    void prepareReport() {
        try {
            // Each report replaces the previous file rather than adding to it.
            OutputStream out = new FileOutputStream(logFile);
            try {
                out.write(("suggestion: " + suggestion + "\ncontact: " + contact + "\ndevice: " + Build.MODEL
                        + " Android " + Build.VERSION.RELEASE + "\n\n").getBytes("UTF-8"));
                // When this log is absent the report holds only the header lines.
                File log = new File(Environment.getExternalStorageDirectory(), "Mihome/log/debug/MiHome.log");
                if (log.exists()) {
                    copy(new FileInputStream(log), out);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write removes the partial file; a later upload then fails to open it and
            // reports failure.
            logFile.delete();
        }
    }

    /**
     * Closes only the input; the caller owns the output stream.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            StartupUtils.copy(in, out);
        } finally {
            in.close();
        }
    }

    void showNoNetworkDialog() {
        new AlertDialog.Builder(mActivity).setMessage(R.string.user_suggestion_no_network)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    void showMobileDataConfirmDialog() {
        // The size is shown in whole kilobytes: a 2500 byte report shows as 2.
        new AlertDialog.Builder(mActivity)
                .setMessage(mActivity.getString(R.string.user_suggestion_mobile_confirm, logFile.length() / 1024))
                .setPositiveButton(R.string.user_suggestion_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        uploadReport();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /** Posts the report in a thread; a toast tells how it went, and the screen closes once sent. */
    void uploadReport() {
        // A URL saved in the preferences wins over the built-in resource default.
        final String url = PreferenceManager.getDefaultSharedPreferences(mActivity)
                .getString("feedback_server_url", mActivity.getString(R.string.feedback_server_url));
        // Network I/O runs off the UI thread, where Android rejects it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean sent;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                    copy(new FileInputStream(logFile), connection.getOutputStream());
                    connection.getOutputStream().close();
                    // Only HTTP 200 counts as sent; any other code, such as 201 or 500, is a
                    // failure.
                    sent = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                    connection.disconnect();
                } catch (IOException e) {
                    // Any I/O error, including a missing report file, ends as a failure toast.
                    sent = false;
                }
                final boolean done = sent;
                // Toast and finish must run on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, done ? R.string.user_suggestion_sent
                                : R.string.user_suggestion_failed, Toast.LENGTH_SHORT).show();
                        // On failure the form stays open with its text, so the user can submit
                        // again.
                        if (done) {
                            mActivity.finish();
                        }
                    }
                });
            }
        }).start();
    }
}
