/*
 * Opens a ServiceAccessFragment for the URL in the host intent's extra_service_url extra and the
 * listener's email, then sets RESULT_OK. Host and email are read through the creating
 * ConfirmClickListener.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;

class ServiceUrlRunnable implements Runnable {
    final ConfirmClickListener listener;
    
    ServiceUrlRunnable(ConfirmClickListener confirmClickListener) {
        this.listener = confirmClickListener;
    }
    
    @Override
    public void run() {
        String serviceUrl = this.listener.host.getHostActivity().getIntent().getStringExtra("extra_service_url");
        this.listener.host.replaceFragment(new ServiceAccessFragment(serviceUrl, this.listener.email), true);
        this.listener.host.getHostActivity().setResult(Activity.RESULT_OK);
    }
}
