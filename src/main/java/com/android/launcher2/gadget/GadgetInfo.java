/*
 * Launcher item record for a gadget. It fixes the item type to 5, carries the gadget id and adds
 * that id under the appWidgetId key when the item is written to ContentValues.
 */
package com.android.launcher2.gadget;

import android.content.ContentValues;

import com.android.launcher2.ItemInfo;

public class GadgetInfo extends ItemInfo {
    public int gadgetId;
    public int mIconId;
    public int mTitleId;

    public GadgetInfo(int gadgetId) {
        this.itemType = 5;
        this.gadgetId = gadgetId;
    }

    public int getGadgetId() {
        return gadgetId;
    }

    @Override
    public void writeToValues(ContentValues values) {
        super.writeToValues(values);
        // The gadget id is stored in the appWidgetId column rather than in a column of its own.
        values.put("appWidgetId", Integer.valueOf(gadgetId));
    }

    @Override
    public String toString() {
        return "Gadget(mGadgetId=" + gadgetId + ")span(" + spanX + "*" + spanY
                + ")" + super.toString();
    }
}
