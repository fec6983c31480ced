/*
 * Shows one text view telling the user that a verification mail went to the email in the "email"
 * argument.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.xmsf.R;

/** The account for the email (the "email" argument) is made: its verification mail is on its way. */
public class EmailVerifyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        // The fragment must be created with arguments, or getArguments() returns null here; a
        // missing key puts null into the message.
        view.setText(getString(R.string.login_email_verify, getArguments().getString("email")));
        return view;
    }
}
