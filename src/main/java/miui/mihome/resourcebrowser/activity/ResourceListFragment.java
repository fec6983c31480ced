/*
 * Shows the current controller's resources in a plain ListView built in code. onCreateView makes a
 * ResourceListPresenter from the host ResourceBrowseActivity's context, plus an adapter whose
 * loadInfo starts one ResourceLoadTask per row. updateResourceInfo hands a loaded ResourceInfo to
 * that adapter. Data is loaded only in onVisibleForUser, and the sort dialog changes the
 * presenter's sortOrder and reloads.
 */
package miui.mihome.resourcebrowser.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.util.Arrays;

import miui.mihome.resourcebrowser.controller.ResourceController;
import miui.mihome.resourcebrowser.model.Resource;
import miui.mihome.resourcebrowser.model.ResourceInfo;

/**
 * The browser's list of the current controller's resources. Each row loads its info through a
 * ResourceLoadTask; a tap opens the resource's detail; the menu offers the sort order.
 */
public class ResourceListFragment extends ResourceFragment {
    ResourceController controller;
    ResourceListPresenter presenter;
    ResourceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked, and the sort item
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a ResourceBrowseActivity; any other activity makes this cast throw
        // ClassCastException.
        this.presenter = new ResourceListPresenter(getActivity(), ((ResourceBrowseActivity) getActivity()).resourceContext);
        // This is the controller that was current when the presenter was built. Taps use it to
        // open the detail screen.
        this.controller = this.presenter.controller;
        this.adapter = new ResourceAdapter(getActivity(), this.presenter) {
            @Override
            protected void loadInfo(Resource resource) {
                // The (Object[]) cast makes the String[] the varargs array itself, so the task
                // receives the path as its only parameter rather than a nested array.
                new ResourceLoadTask(ResourceListFragment.this).execute((Object[]) new String[] {resource.getFilePath()});
            }
        };
        // Built in code, so the list has no layout and no empty view.
        ListView list = new ListView(getActivity());
        list.setAdapter(this.adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResourceDetailActivity.start(getActivity(), controller.getResourceContext(), adapter.getItem(position));
            }
        });
        return list;
    }

    @Override
    protected void onVisibleForUser() {
        // Runs each time the page becomes visible after creation, so a page shown again reloads
        // its data.
        this.adapter.refreshData();
    }

    void updateResourceInfo(ResourceInfo info) {
        this.adapter.setResourceInfo(info);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // onOptionsItemSelected matches this item by its id.
        menu.add(Menu.NONE, R.id.resource_sort, Menu.NONE, R.string.resource_sort);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.resource_sort) {
            showSortDialog();
            return true;
        }
        // Other items fall through to the default handling, which returns false so the activity
        // can handle them.
        return super.onOptionsItemSelected(item);
    }

    /** A single-choice list of the sort orders; a choice reloads the list in that order. */
    void showSortDialog() {
        // setAdapter gets a null listener, so taps on rows are handled by the click listener set
        // on the dialog's list after show(). The dialog has built that list once it is shown.
        final ItemSelectAdapter choices = new ItemSelectAdapter(getActivity());
        final String[] orders = getResources().getStringArray(R.array.resource_sort_orders);
        choices.setItems(Arrays.asList(orders));
        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.resource_sort).setAdapter(choices, null).show();
        choices.addListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(Object item) {
                // The order is the chosen string's position in the array, so the array must list
                // entries in the order SORT_BY_TITLE (0) then SORT_BY_DATE (1). Picking the second
                // entry gives 1, date order; an item not found gives -1, which sorts by title.
                presenter.sortOrder = Arrays.asList(orders).indexOf(item);
                adapter.refreshData();
                dialog.dismiss();
            }
        });
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps reach the sort listener above only through the adapter's selection.
                choices.setSelection(position, view);
            }
        });
    }
}
