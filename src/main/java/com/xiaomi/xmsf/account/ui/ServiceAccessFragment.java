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
    final String serviceUrl;
    final String email;

    public ServiceAccessFragment(String serviceUrl, String email) {
        this.serviceUrl = serviceUrl;
        this.email = email;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        view.setText(getString(R.string.login_service_access, this.email));
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(this.serviceUrl)));
    }
}
