/*
 * Base for account-flow steps, giving them the host's submit button, the soft keyboard and swaps
 * of the fragment in its own container.
 */
package com.xiaomi.xmsf.account.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xiaomi.xmsf.R;

/** A step of the account-creation flow; the host's submit button runs onSubmit. */
public abstract class AccountBaseFragment extends Fragment {

    protected Activity getHostActivity() {
        return getActivity();
    }

    protected void setSubmitEnabled(boolean enabled) {
        // getActivity is null once the fragment is detached, so this and showSoftInput then throw.
        getActivity().findViewById(R.id.btn_submit).setEnabled(enabled);
    }

    protected void showSoftInput(View view, boolean show) {
        InputMethodManager manager =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            manager.showSoftInput(view, 0);
        } else {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    void replaceFragment(Fragment fragment, boolean addToBackStack) {
        // getId is the container this fragment was added to, so the next step takes its place
        // there.
        FragmentTransaction transaction = getFragmentManager().beginTransaction().replace(getId(), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // The commit runs later on the main thread; calling it after the state is saved throws.
        transaction.commit();
    }

    protected abstract void onSubmit();
}
