/*
 * Bundles two final references, set once in the constructor, so both can be handed on as one
 * object.
 */
package com.android.launcher2.gadget;

import android.widget.EditText;

/**
 * The global search gadget and its text box, for the cursor blink.
 */
class SearchBoxHolder {
    final GlobalSearchGadget searchBox;
    final EditText editText;

    SearchBoxHolder(GlobalSearchGadget gadget, EditText text) {
        searchBox = gadget;
        editText = text;
    }
}
