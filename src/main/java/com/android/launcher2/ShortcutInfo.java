/*
 * Holds the fields a shortcut cell needs: its id, title and icon.
 */
package com.android.launcher2;

import android.content.Intent;

/**
 * A 1x1 shortcut item; ShortcutUtils.createShortcutInfo fills it.
 */
public class ShortcutInfo extends ItemInfo {
    public int shortcutId;
    public int itemFlags;
    public CharSequence title;
    public int titleResId;
    /**
     * Launcher shows this drawable resource above the title.
     */
    public int mIconId;
    public Intent.ShortcutIconResource iconResource;
}
