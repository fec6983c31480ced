/*
 * First-start task that runs on its own thread. It copies the native library and the lock sounds,
 * installs default gadgets and loads resources, then reports completion through onTaskFinished.
 */
package com.miui.mihome;

class ResourceInitTask implements Runnable {

    final MiHomeMainActivity activity;

    ResourceInitTask(MiHomeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        StartupUtils.copyNativeLibrary(activity.mContext, "libimageutils_jni.so");
        StartupUtils.copySound(activity.mContext, "Lock.ogg");
        StartupUtils.copySound(activity.mContext, "Unlock.ogg");
        StartupUtils.installDefaultGadgets(activity.mContext);
        activity.resourceLoader.load(
                activity.getApplicationContext(), false, true);
        activity.onTaskFinished();
    }
}
