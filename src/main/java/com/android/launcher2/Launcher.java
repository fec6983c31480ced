/*
 * Builds the home screen as a scrolling column of gadget cells above a row of shortcut cells,
 * backed by the favorites table in a per-grid database. Items go through addItem (new rows) or
 * straight to bindItem (rows read back), which also brings each gadget up to the activity's
 * current lifecycle state, tracked in mStarted and mResumed. Every lifecycle, Back, result and
 * edit-mode event is then fanned out to the gadgets in mGadgets. removeItem undoes bindItem in
 * reverse order.
 */
package com.android.launcher2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.launcher2.gadget.GadgetInfo;
import com.android.launcher2.gadget.GadgetUtils;
import com.android.launcher2.gadget.LauncherGadget;
import com.android.launcher2.gadget.PhotoFrameGadget;
import com.android.launcher2.search.SearchResultCache;
import com.android.launcher2.shortcut.ShortcutUtils;
import com.miui.mihome2.R;

import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * The home screen. It holds the gadgets and shortcuts stored in the favorites table (on first start
 * the catalogue's gadgets and the enabled shortcuts), drives each gadget through its lifecycle, and
 * has an edit mode: a long press enters it, a tap then removes an item, Back leaves it.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener {
    public static final int REQUEST_PICK_PHOTO_FRAME = 1;

    /**
     * Gadgets in the order they were bound; all fan-out loops iterate a copy from getGadgets, so a
     * callback that adds or removes a gadget doesn't disturb the loop.
     */
    private final ArrayList<LauncherGadget> mGadgets = new ArrayList<LauncherGadget>();
    private SQLiteDatabase mDatabase;
    private LinearLayout mWorkspace;
    private LinearLayout mHotseat;
    private int mCellSize;
    private boolean mInEditMode;
    /**
     * mStarted and mResumed mirror the activity's state so gadgets bound or removed later get the
     * matching start, resume, pause and stop calls.
     */
    private boolean mStarted;
    private boolean mResumed;

    /** Readies what the home screen needs before it is first shown; its resources load in the background. */
    public static void preload(Context context) {
        ((LauncherApplication) context.getApplicationContext()).getResourceLoader().load(context, true, false);
        DisplayConfig.init(context);
        GadgetUtils.initGadgets(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LauncherApplication) getApplication()).setLauncher(this);
        GadgetUtils.initGadgets(this);
        // One cell is a quarter of the screen's width in pixels: at 1080 px wide a cell is 270 px,
        // so a 2x2 gadget is laid out at 540 by 540.
        mCellSize = getResources().getDisplayMetrics().widthPixels / DisplayConfig.getCellCountX();
        mWorkspace = new LinearLayout(this);
        mWorkspace.setOrientation(LinearLayout.VERTICAL);
        mWorkspace.setOnLongClickListener(this);
        mHotseat = new LinearLayout(this);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(mWorkspace);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(mHotseat, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        // The database file depends on the grid height from DisplayConfig, so this row count must
        // already be set when the activity is created.
        mDatabase = openOrCreateDatabase(DisplayConfig.getDatabaseName(), MODE_PRIVATE, null);
        mDatabase.execSQL("CREATE TABLE IF NOT EXISTS favorites (_id INTEGER PRIMARY KEY,"
                + " itemType INTEGER, spanX INTEGER, spanY INTEGER, appWidgetId INTEGER, intent TEXT)");
        loadWorkspace();
    }

    private void loadWorkspace() {
        // Rows come in _id order, which is insertion order, so items are rebuilt in the order they
        // were added.
        Cursor c = mDatabase.query("favorites", null, null, null, null, null, "_id");
        try {
            // An empty table means first start: the catalogue's gadgets and the enabled shortcuts
            // are inserted through addItem, so the next start reads them back as rows; the finally
            // block still closes the cursor after this return.
            if (c.getCount() == 0) {
                for (int id : GadgetUtils.getGadgetIds()) {
                    addItem(GadgetUtils.createGadgetInfo(id));
                }
                for (int id : ShortcutUtils.getEnabledShortcutIds()) {
                    addItem(ShortcutUtils.createShortcutInfo(id, this));
                }
                return;
            }
            while (c.moveToNext()) {
                ItemInfo info;
                // A row whose itemType is 5 is rebuilt as a GadgetInfo from its appWidgetId; any
                // other row is rebuilt as a shortcut from the shortcutId extra of its stored
                // intent URI, -1 when that extra is missing.
                if (c.getInt(c.getColumnIndex("itemType")) == 5) {
                    info = new GadgetInfo(c.getInt(c.getColumnIndex("appWidgetId")));
                } else {
                    Intent intent = Intent.parseUri(c.getString(c.getColumnIndex("intent")), 0);
                    info = ShortcutUtils.createShortcutInfo(intent.getIntExtra("shortcutId", -1), this);
                }
                info.id = c.getLong(c.getColumnIndex("_id"));
                info.spanX = c.getInt(c.getColumnIndex("spanX"));
                info.spanY = c.getInt(c.getColumnIndex("spanY"));
                // Rows read back are not new, so their gadgets skip onSetup.
                bindItem(info, false);
            }
        } catch (URISyntaxException e) {
            // A stored intent that no longer parses stops the load with an unchecked exception
            // rather than skipping the row.
            throw new IllegalStateException(e);
        } finally {
            c.close();
        }
    }

    /** Stores a new item in the favorites table and puts it on the home screen. */
    public void addItem(ItemInfo info) {
        ContentValues values = new ContentValues();
        info.writeToValues(values);
        // The id returned by insert becomes the item's id, which removeItem later uses to delete
        // the row and to drop the item's intent from the search cache.
        info.id = mDatabase.insert("favorites", null, values);
        bindItem(info, true);
    }

    private void bindItem(ItemInfo info, boolean isNew) {
        // The item's intent is registered under its id before the view is built, so search can
        // find it.
        SearchResultCache.itemIntents.put(info.id, info.intent);
        FrameLayout cell = new FrameLayout(this) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                // In edit mode the cell takes every touch for itself, so the gadget inside gets
                // none and a tap reaches the cell's click listener, which removes the item.
                return mInEditMode || super.onInterceptTouchEvent(ev);
            }
        };
        cell.setTag(info);
        cell.setOnClickListener(this);
        cell.setOnLongClickListener(this);
        if (info instanceof GadgetInfo) {
            GadgetInfo gadgetInfo = (GadgetInfo) info;
            LauncherGadget gadget = GadgetUtils.createView(this, gadgetInfo, mWorkspace, gadgetInfo.getGadgetId());
            // When no gadget view can be made for this info, nothing is added to the screen or to
            // mGadgets.
            if (gadget == null) {
                return;
            }
            cell.addView((View) gadget);
            mWorkspace.addView(cell, new LinearLayout.LayoutParams(info.spanX * mCellSize, info.spanY * mCellSize));
            mGadgets.add(gadget);
            // The calls replay the activity's lifecycle in order: onCreate, then onSetup only for
            // an item just added, then onStart if started, then onResume and onShown if resumed.
            gadget.onCreate();
            if (isNew) {
                gadget.onSetup();
            }
            if (mStarted) {
                gadget.onStart();
            }
            if (mResumed) {
                gadget.onResume();
                gadget.onShown();
            }
        } else {
            ShortcutInfo shortcut = (ShortcutInfo) info;
            ShortcutTitleView view = new ShortcutTitleView(this);
            view.setCompoundDrawablesWithIntrinsicBounds(0, shortcut.mIconId, 0, 0);
            ShortcutUtils.setShortcutTitle(info, view, this);
            cell.addView(view);
            // Shortcuts go to the hotseat row, one cell wide each, while gadgets go into the
            // scrolling workspace sized by their spans.
            mHotseat.addView(cell, new LinearLayout.LayoutParams(mCellSize, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Deletes the row and the cached intent, detaches the cell, and for a gadget takes it back
     * down through the states bindItem brought it up to, in reverse: hidden and paused if resumed,
     * stopped if started, then removed and destroyed.
     */
    private void removeItem(View cell, ItemInfo info) {
        mDatabase.delete("favorites", "_id=?", new String[] {String.valueOf(info.id)});
        SearchResultCache.itemIntents.remove(info.id);
        ((ViewGroup) cell.getParent()).removeView(cell);
        if (info instanceof GadgetInfo) {
            // The gadget is the cell's only child, as bindItem added it.
            LauncherGadget gadget = (LauncherGadget) ((ViewGroup) cell).getChildAt(0);
            mGadgets.remove(gadget);
            if (mResumed) {
                gadget.onHidden();
                gadget.onPause();
            }
            if (mStarted) {
                gadget.onStop();
            }
            gadget.onRemoved();
            gadget.onDestroy();
        }
    }

    public LauncherGadget[] getGadgets() {
        return mGadgets.toArray(new LauncherGadget[mGadgets.size()]);
    }

    public boolean isInEditMode() {
        return mInEditMode;
    }

    private void setEditMode(boolean editMode) {
        // Setting the same mode twice does nothing, so repeated long presses don't send gadgets a
        // second onEnterEdit.
        if (mInEditMode == editMode) {
            return;
        }
        mInEditMode = editMode;
        // The workspace is tinted while editing and transparent otherwise.
        mWorkspace.setBackgroundColor(editMode ? 0x40FFFFFF : Color.TRANSPARENT);
        for (LauncherGadget gadget : getGadgets()) {
            if (editMode) {
                gadget.onEnterEdit();
            } else {
                gadget.onExitEdit();
            }
        }
    }

    /** Starts an activity for a gadget, a toggle or a shortcut; one that can't be found toasts. */
    public void startIntent(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        ItemInfo info = (ItemInfo) v.getTag();
        // In edit mode any tap on an item removes it, whether gadget or shortcut; outside edit
        // mode only shortcuts act on a tap.
        if (mInEditMode) {
            removeItem(v, info);
        } else if (info instanceof ShortcutInfo) {
            // Feedback (shortcut 2) opens this app's feedback screen; no activity here takes the others.
            startIntent(ShortcutUtils.getShortcutId(info) == 2 ? new Intent(this, UserSuggestionActivity.class) : info.intent);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on an item or on the empty workspace enters edit mode and consumes the
        // press.
        setEditMode(true);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mInEditMode) {
            setEditMode(false);
            return;
        }
        // Back is never passed to the superclass here, so it never finishes the home screen: it
        // either leaves edit mode or goes to every gadget.
        for (LauncherGadget gadget : getGadgets()) {
            gadget.onBackPressed();
        }
    }

    /** A gadget's picker answers here; its callback id names the gadget's item. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no extras, reaches no gadget.
        if (resultCode != RESULT_OK || data == null || data.getExtras() == null) {
            return;
        }
        long callbackId = GadgetUtils.extractCallbackId(data.getExtras());
        for (LauncherGadget gadget : getGadgets()) {
            // Only photo-frame gadgets whose item id equals the callback id get the result.
            if (gadget instanceof PhotoFrameGadget && ((ItemInfo) ((View) gadget).getTag()).id == callbackId) {
                ((PhotoFrameGadget) gadget).onPickResult(data.getExtras());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (LauncherGadget gadget : getGadgets()) {
            gadget.onRestoreState(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mStarted = true;
        for (LauncherGadget gadget : getGadgets()) {
            gadget.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumed = true;
        for (LauncherGadget gadget : getGadgets()) {
            gadget.onResume();
            gadget.onShown();
        }
    }

    @Override
    protected void onPause() {
        // The flag is cleared before the gadgets pause, so a gadget bound during the loop is not
        // resumed.
        mResumed = false;
        for (LauncherGadget gadget : getGadgets()) {
            gadget.onHidden();
            gadget.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // mStarted is cleared first for the same reason: a gadget bound after this point is not
        // started.
        mStarted = false;
        for (LauncherGadget gadget : getGadgets()) {
            gadget.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (LauncherGadget gadget : getGadgets()) {
            gadget.onDestroy();
        }
        mDatabase.close();
        LauncherApplication app = (LauncherApplication) getApplication();
        // The application's launcher is only cleared if it is still this one, since a newer
        // Launcher may have set itself in its onCreate before this one is destroyed.
        if (app.getLauncher() == this) {
            app.setLauncher(null);
        }
        super.onDestroy();
    }
}
