/*
 * Turns an item's type, span and intent into the column values of one favorites row; the row's _id
 * is not written here but comes back from the insert.
 */
package com.android.launcher2;

import android.content.ContentValues;
import android.content.Intent;

/**
 * An item on the home screen, stored as one row of the launcher's favorites table.
 */
public class ItemInfo {
    /** Row id in the favorites table; -1 until stored. */
    public long id = -1;
    public int itemType;
    public int spanX = 1;
    public int spanY = 1;
    public Intent intent;

    public void writeToValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        if (intent != null) {
            // The intent is stored as its URI string, which loadWorkspace turns back into an
            // Intent with parseUri; with no intent the column is left out.
            values.put("intent", intent.toUri(0));
        }
    }

    @Override
    public String toString() {
        return "Item(id=" + id + " type=" + itemType + ")";
    }
}
