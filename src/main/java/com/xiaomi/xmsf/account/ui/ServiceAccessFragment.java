/*
 * Shows a text view saying the email's account exists; tapping it opens the caller's service URL
 * with an ACTION_VIEW intent. Both values travel in the fragment's arguments.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.xmsf.R;

/** The account for the email is made: a tap opens the service the caller named. */
public class ServiceAccessFragment extends Fragment implements View.OnClickListener {
    /**
     * The framework recreates fragments through the empty constructor and restores the arguments
     * the other constructor set, so this one must stay.
     */
    public ServiceAccessFragment() {
    }

    public ServiceAccessFragment(String serviceUrl, String email) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_service_url", serviceUrl);
        bundle.putString("email", email);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(getString(R.string.login_service_access, getArguments().getString("email")));
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // If no installed app handles the parsed URI, startActivity throws
        // ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getArguments().getString("extra_service_url"))));
    }
}
