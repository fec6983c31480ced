/*
 * Sets up a list screen in a fixed order: onCreate picks the resource context, installs a new
 * controller for it as the browser's current one, then builds the presenter, adapter and list.
 * Edit mode is the list's multiple-choice mode, and the edit bar reports the counts and calls back
 * through EditModeCallback. Subclasses supply the presenter and fill the hooks for import
 * handling, refreshing and the empty state.
 */
package miui.mihome.resourcebrowser.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.thememanager.view.EditModeBar;
import com.android.thememanager.view.EditModeCallback;

import java.io.File;

import miui.mihome.resourcebrowser.ResourceBrowserManager;
import miui.mihome.resourcebrowser.ResourceContext;
import miui.mihome.resourcebrowser.controller.ResourceController;

/**
 * A screen that lists the resources of the ResourceContext it is started with (REQUEST_RES_CONTEXT,
 * else the application's). A tap opens a resource; a long press starts the edit bar, whose delete
 * removes the checked resources' files.
 */
public abstract class ResourceListBase extends BaseResourceActivity
        implements EditModeCallback, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    protected ResourceContext resourceContext;
    protected ResourcePresenter presenter;
    protected ResourceAdapter resourceAdapter;
    /**
     * Created with the activity, on the UI thread, so subclasses can post work back to that
     * thread.
     */
    protected Handler mHandler = new Handler();
    protected ListView listView;
    protected EditModeBar editModeBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.resourceContext = (ResourceContext) getIntent().getSerializableExtra("REQUEST_RES_CONTEXT");
        if (this.resourceContext == null) {
            this.resourceContext = ResourceContext.getInstance();
        }
        this.resourceContext.setApplicationContext(this);
        // This must come before createPresenter. ResourcePresenter's constructor reads the current
        // controller, so a presenter built earlier would get the one installed by the previous
        // screen.
        ResourceBrowserManager.getInstance().setCurrentController(new ResourceController(this.resourceContext));
        setContentView(getLayoutResId());
        this.presenter = createPresenter();
        this.resourceAdapter = new ResourceAdapter(this, this.presenter);
        // The layout from getLayoutResId must contain android.R.id.list and android.R.id.empty. If
        // either is missing, findViewById returns null and the calls below throw.
        this.listView = (ListView) findViewById(android.R.id.list);
        this.listView.setEmptyView(findViewById(android.R.id.empty));
        this.listView.setAdapter(this.resourceAdapter);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
        this.editModeBar = (EditModeBar) findViewById(R.id.edit_mode_bar);
        this.editModeBar.getDeleteButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checked positions are read here, before the bar's own click handling. That
                // handling may end edit mode, and onExitEditMode clears the choices.
                deleteCheckedResources();
                editModeBar.clickListener.onClick(view);
                refreshEmptyState();
            }
        });
        // Both hooks run last, once the list and the edit bar exist. By default only onInitialLoad
        // does anything: it asks the adapter to refresh its data.
        initImportHandler();
        onInitialLoad();
    }

    protected abstract ResourcePresenter createPresenter();

    /** Reloads what changed while the screen was away, such as imports that ended before it listened. */
    @Override
    protected void onResume() {
        super.onResume();
        refreshContent();
    }

    protected int getDefaultTab() {
        return 0;
    }

    protected void initImportHandler() {
    }

    protected void onInitialLoad() {
        this.resourceAdapter.refreshData();
    }

    protected void refreshContent() {
    }

    protected void refreshEmptyState() {
    }

    /**
     * Edit mode has no flag of its own. It is the list's choice mode: set to multiple on a long
     * press and back to none on exit.
     */
    private boolean isEditMode() {
        return this.listView.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In multiple-choice mode the ListView toggles the tapped row's check itself, so only the
        // count needs updating here.
        if (isEditMode()) {
            this.editModeBar.updateCount(this.listView.getCheckedItemCount());
        } else {
            ResourceDetailActivity.start(this, this.resourceContext, this.resourceAdapter.getItem(position));
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // A long press during edit mode is consumed but does nothing. Returning true stops it from
        // also counting as a click.
        if (!isEditMode()) {
            this.listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // The pressed row becomes the first checked row.
            this.listView.setItemChecked(position, true);
            onEnterEditMode();
        }
        return true;
    }

    @Override
    public void onEnterEditMode() {
        this.editModeBar.setCallback(this);
        this.editModeBar.setTotalCount(this.resourceAdapter.getCount());
        this.editModeBar.showEditMode();
    }

    @Override
    public void onExitEditMode() {
        // Choices are cleared before leaving multiple mode. notifyDataSetChanged then redraws the
        // rows so none keeps a checked look.
        this.listView.clearChoices();
        this.listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
        this.resourceAdapter.notifyDataSetChanged();
        this.editModeBar.hideEditMode();
    }

    /** The bar's select all / deselect all: checks every row unless all are checked already. */
    @Override
    public void onSelectionChanged() {
        // With 5 rows and 3 checked, check is true and all 5 become checked. With 5 of 5 checked,
        // check is false and all are unchecked.
        boolean check = this.listView.getCheckedItemCount() < this.resourceAdapter.getCount();
        for (int i = 0; i < this.resourceAdapter.getCount(); i++) {
            this.listView.setItemChecked(i, check);
        }
        this.editModeBar.updateCount(this.listView.getCheckedItemCount());
    }

    private void deleteCheckedResources() {
        // The array can hold false entries for rows that were checked and then unchecked, hence
        // the valueAt test. keyAt gives the adapter position.
        SparseBooleanArray checked = this.listView.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            if (checked.valueAt(i)) {
                new File(this.resourceAdapter.getItem(checked.keyAt(i)).getFilePath()).delete();
            }
        }
    }
}
