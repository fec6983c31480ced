/*
 * A callback that gets the chosen item as a plain Object, which the receiver casts.
 */
package miui.mihome.resourcebrowser.activity;

public interface ItemSelectListener {
    void onItemSelected(Object item);
}
