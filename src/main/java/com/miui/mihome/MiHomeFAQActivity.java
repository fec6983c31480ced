/*
 * Shows a help page whose text comes from an HTML string resource, plus a feedback button handled
 * by FeedbackClickListener.
 */
package com.miui.mihome;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.miui.home.utils.HtmlUtils;

public class MiHomeFAQActivity extends Activity {

    private Button feedbackButton;
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_page);
        initViews();
    }

    private void initViews() {
        contentText = (TextView) findViewById(R.id.content_text);
        contentText.setText(HtmlUtils.fromHtml(this, R.string.problem_text));
        // LinkMovementMethod lets links inside the text respond to taps, while the view itself is
        // made neither clickable nor long-clickable.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setClickable(false);
        contentText.setLongClickable(false);
        feedbackButton = (Button) findViewById(R.id.feedback);
        feedbackButton.setOnClickListener(new FeedbackClickListener(this));
    }

}
