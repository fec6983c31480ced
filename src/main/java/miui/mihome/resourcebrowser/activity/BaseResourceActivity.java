/*
 * The base of resource screens: a backable screen whose layout the subclass names.
 */
package miui.mihome.resourcebrowser.activity;

/** A resource screen: backable, with the layout its subclass names. */
public abstract class BaseResourceActivity extends BackableActivity {
    protected abstract int getLayoutResId();
}
