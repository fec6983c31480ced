/*
 * Removes one entry by position. It copies the page's items, removes the index from the copy and
 * passes the copy to setItems. An out-of-range position throws IndexOutOfBoundsException.
 */
package com.xiaomi.xmsf.payment;

import java.util.ArrayList;

class RemoveItemCallback implements RemoveCallback {

    final VoucherListPage owner;

    RemoveItemCallback(VoucherListPage page) {
        owner = page;
    }

    @Override
    public void onRemove(int position) {
        ArrayList newItems = new ArrayList<>(owner.items);
        newItems.remove(position);
        owner.setItems(newItems);
    }

}
