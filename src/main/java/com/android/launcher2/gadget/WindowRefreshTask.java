/*
 * Runnable that passes -1f to the host's setWindowBrightness; -1f is the value the platform's
 * WindowManager.LayoutParams uses for no brightness override.
 */
package com.android.launcher2.gadget;

/**
 * Ends the window's brightness preview once the new setting applies, so the window follows the
 * system brightness again.
 */
class WindowRefreshTask implements Runnable {
    final ToggleManager host;

    WindowRefreshTask(ToggleManager toggleManager) {
        host = toggleManager;
    }

    @Override
    public void run() {
        host.setWindowBrightness(-1f);
    }
}
