/*
 * Lists the calls through which Launcher drives each gadget. Launcher calls onCreate, onSetup
 * (only for one just added), onStart, then onResume and onShown; leaving reverses this through
 * onHidden, onPause and onStop, and removal adds onRemoved and onDestroy.
 */
package com.android.launcher2.gadget;

import android.os.Bundle;

/**
 * A gadget on the launcher's home screen; the Launcher calls these as it creates, shows, edits and
 * removes it. Each step does nothing unless the gadget overrides it.
 */
public interface LauncherGadget {
    default void onCreate() {
    }

    default void onStart() {
    }

    default void onResume() {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onDestroy() {
    }

    default void onShown() {
    }

    default void onHidden() {
    }

    default void onBackPressed() {
    }

    default void onRestoreState(Bundle savedState) {
    }

    /** A gadget newly put on the home screen. */
    default void onSetup() {
    }

    /** The user removed the gadget from the home screen. */
    default void onRemoved() {
    }

    /** The home screen's edit mode began. */
    default void onEnterEdit() {
    }

    /**
     * Sent when Back leaves edit mode.
     */
    default void onExitEdit() {
    }
}
