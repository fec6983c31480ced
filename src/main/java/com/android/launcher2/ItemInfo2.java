package com.android.launcher2;

/**
 * The item type that gadgets extend; it is an ItemInfo.
 */
public class ItemInfo2 extends ItemInfo {
}
