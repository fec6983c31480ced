/*
 * Opens the wallet centre with a RechargeFragment that receives the whole intent extras as its
 * arguments.
 */
package com.xiaomi.xmsf.payment;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * The wallet centre. The intent's payment_session and payment_market_type go to its fragments.
 */
public class MiliCenterActivity extends SherlockFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mili_center);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            RechargeFragment fragment = new RechargeFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.center_content, fragment).commit();
        }
    }
}
