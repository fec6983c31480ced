/*
 * Shows a search box that, while the home screen is visible, blinks its cursor by a timer posting
 * CursorBlinkTask to the view's thread every 300 ms through a SearchBoxHolder. onShown starts the
 * blinking, onHidden and onDestroy stop it. Submitting the text starts a web search through the
 * Launcher.
 */
package com.android.launcher2.gadget;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.launcher2.Launcher;
import com.miui.mihome2.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The search box. Each time the home screen is shown its cursor blinks (CursorBlinkTask) to
 * invite a search; the search key searches the web for the text.
 */
public class GlobalSearchGadget extends FrameLayout implements LauncherGadget, TextView.OnEditorActionListener {
    private static final long BLINK_PERIOD = 300;

    /**
     * Reset at each onShown, so each showing counts blinks from zero.
     */
    int blinkCount;
    Timer blinkTimer;
    private final SearchBoxHolder holder;

    public GlobalSearchGadget(Context context) {
        super(context);
        EditText editText = new EditText(context);
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setBackgroundResource(R.drawable.search_box_background);
        editText.setOnEditorActionListener(this);
        // The box spans the gadget's width and wraps its height.
        addView(editText, new LayoutParams(-1, -2));
        holder = new SearchBoxHolder(this, editText);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
        intent.putExtra(SearchManager.QUERY, v.getText().toString());
        ((Launcher) getContext()).startIntent(intent);
        // Any editor action from the box, not only the search key, searches and is consumed.
        return true;
    }

    @Override
    public void onShown() {
        // The old timer is cancelled before a new one starts, so two timers never blink together.
        stopBlink();
        blinkCount = 0;
        // A cancelled Timer can't schedule again, so each showing needs a new one.
        blinkTimer = new Timer();
        final CursorBlinkTask task = new CursorBlinkTask(holder);
        blinkTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's thread, so the blink is posted to the view's
                // thread, where the views may be touched.
                post(task);
            }
        }, 0, BLINK_PERIOD);
    }

    @Override
    public void onHidden() {
        stopBlink();
    }

    private void stopBlink() {
        if (blinkTimer != null) {
            blinkTimer.cancel();
        }
    }

    @Override
    public void onDestroy() {
        stopBlink();
    }
}
