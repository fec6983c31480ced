/*
 * Manages a two-part edit-mode overlay: a top bar with cancel and count views and a bottom bar
 * with delete and status views. Child views and animations are bound in onFinishInflate, so the
 * show, hide and update methods need inflation to have finished. showEditMode and hideEditMode
 * toggle both bars with their animations. updateCount compares the selected count with totalCount
 * to pick the labels. A callback can be bound once and is cleared on hide.
 */
package com.android.thememanager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.mihome2.R;

public class EditModeBar extends FrameLayout {
    private TextView cancelButton;
    private TextView countText;
    private boolean editMode;
    RelativeLayout topBar;
    private RelativeLayout bottomBar;
    private Context mContext;
    private TextView statusText;
    private TextView deleteButton;
    private int totalCount;
    private Animation topEnterAnimation;
    private Animation topExitAnimation;
    private Animation bottomEnterAnimation;
    private Animation bottomExitAnimation;
    /**
     * One listener instance, built around this bar, handles clicks on the cancel, delete and
     * status views.
     */
    public OnClickListener clickListener = new EditModeClickListener(this);
    /**
     * Holds at most one bound callback; setCallback refuses a second until hideEditMode clears it.
     */
    EditModeCallback callback;

    public EditModeBar(Context context) {
        super(context);
    }

    public EditModeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * The child views exist only after inflation, so binding and animation loading are deferred to
     * here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        loadAnimations();
    }

    /**
     * updateCount compares against this value, so set it before counting selections.
     */
    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    private void bindViews() {
        this.topBar = (RelativeLayout) findViewById(R.id.edit_mode_top_bar);
        this.bottomBar = (RelativeLayout) findViewById(R.id.edit_mode_bottom_bar);
        this.cancelButton = (TextView) findViewById(R.id.edit_mode_cancel);
        this.countText = (TextView) findViewById(R.id.edit_mode_count);
        this.deleteButton = (TextView) findViewById(R.id.edit_mode_delete);
        this.statusText = (TextView) findViewById(R.id.edit_mode_status);
        this.cancelButton.setOnClickListener(this.clickListener);
        this.deleteButton.setOnClickListener(this.clickListener);
        this.statusText.setOnClickListener(this.clickListener);
    }

    private void loadAnimations() {
        this.topEnterAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.edit_mode_top_enter);
        this.topExitAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.edit_mode_top_exit);
        // Only the top exit animation gets a listener, so just one end-of-exit event is reported
        // per hide.
        this.topExitAnimation.setAnimationListener(new EditModeAnimationListener(this));
        this.bottomEnterAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.edit_mode_bottom_enter);
        this.bottomExitAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.edit_mode_bottom_exit);
    }

    public void showEditMode() {
        this.editMode = true;
        // The bars are made visible before their enter animations start.
        this.topBar.setVisibility(View.VISIBLE);
        this.bottomBar.setVisibility(View.VISIBLE);
        this.topBar.startAnimation(this.topEnterAnimation);
        this.bottomBar.startAnimation(this.bottomEnterAnimation);
        // Entering edit mode starts with one selected item, which also enables the delete button.
        updateCount(1);
    }

    public void hideEditMode() {
        this.editMode = false;
        // Both bars are hidden before their exit animations start.
        this.topBar.setVisibility(View.GONE);
        this.bottomBar.setVisibility(View.GONE);
        this.topBar.startAnimation(this.topExitAnimation);
        this.bottomBar.startAnimation(this.bottomExitAnimation);
        // Clearing the callback here is what lets setCallback bind a new one on the next edit
        // session.
        clearCallback();
    }

    public void updateCount(int count) {
        // A positive count shows the formatted count and enables delete; zero or a negative count
        // disables delete and shows the none-selected text.
        if (count > 0) {
            this.countText.setText(this.mContext.getString(R.string.edit_mode_selected_count, count));
            this.deleteButton.setEnabled(true);
        } else {
            this.deleteButton.setEnabled(false);
            this.countText.setText(this.mContext.getString(R.string.edit_mode_none_selected));
            this.statusText.setText(this.mContext.getString(R.string.edit_mode_select_all));
        }
        // This check runs after the branch above. If count and totalCount are both 0, it replaces
        // the status text set there. For example, 3 of 3 shows R.string.edit_mode_deselect_all, while 2 of 3 shows
        // R.string.edit_mode_select_all.
        if (count == this.totalCount) {
            setStatusText(R.string.edit_mode_deselect_all);
        } else {
            setStatusText(R.string.edit_mode_select_all);
        }
    }

    public void setStatusText(int stringId) {
        this.statusText.setText(stringId);
    }

    public TextView getCancelButton() {
        return this.cancelButton;
    }

    public TextView getStatusText() {
        return this.statusText;
    }

    public TextView getDeleteButton() {
        return this.deleteButton;
    }

    public TextView getCountText() {
        return this.countText;
    }

    public void setCallback(EditModeCallback callback) {
        // Binding twice without an intervening hideEditMode throws.
        if (this.callback != null) {
            throw new IllegalStateException("mCallback must be null before bind.");
        }
        this.callback = callback;
    }

    private void clearCallback() {
        this.callback = null;
    }
}
