/*
 * Single-choice list adapter that draws each item as a row with a radio button and checked text,
 * tracks one selected position, and reports the selected item to registered listeners. getView
 * records the parent list so setSelection can later recheck the rows on screen; both setItems and
 * setSelection pass the item at the selected position to every listener.
 */
package miui.mihome.resourcebrowser.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

public class ItemSelectAdapter
  extends BaseAdapter
{
  private LayoutInflater inflater;
  private List items = new ArrayList();
  private List listeners = new ArrayList();
  private ViewGroup parentGroup;
  /**
   * Defaults to 0, so the first item counts as selected until setSelection is called.
   */
  private int selectedPosition;
  
  public ItemSelectAdapter(Context context)
  {
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }
  
  public void addListener(ItemSelectListener listener)
  {
    this.listeners.add(listener);
  }
  
  public void setItems(List items)
  {
    replaceItems(items);
  }
  
  private void replaceItems(List items)
  {
    this.items.clear();
    this.items.addAll(items);
    // Listeners hear the item now at the old selected position; with selectedPosition 2 and a new
    // two-item list, getSelectedItem returns null and no one is notified.
    notifyListeners(getSelectedItem());
    notifyDataSetInvalidated();
  }
  
  @Override
  public int getCount()
  {
    return this.items != null ? this.items.size() : 0;
  }
  
  @Override
  public Object getItem(int position)
  {
    return (this.items != null) && (position < this.items.size()) ? this.items.get(position) : null;
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    this.parentGroup = parent;
    // A recycled row is reused and only its text, check state and tag are rewritten.
    View itemView = convertView == null ? (LinearLayout)this.inflater.inflate(R.layout.item_single_select, parent, false) : (LinearLayout)convertView;
    CheckedTextView nameText = (CheckedTextView)itemView.findViewById(R.id.text);
    nameText.setText(this.items.get(position).toString());
    boolean isChecked = this.selectedPosition == position;
    ((RadioButton)itemView.findViewById(R.id.radio)).setChecked(isChecked);
    nameText.setChecked(isChecked);
    itemView.setTag(this.items.get(position));
    return itemView;
  }
  
  public Object getSelectedItem()
  {
    // Positions past the end yield null, which notifyListeners treats as no selection.
    return this.items.size() > this.selectedPosition ? this.items.get(this.selectedPosition) : null;
  }
  
  public void setSelection(int position, View view)
  {
    this.selectedPosition = position;
    // Check only the tapped row, clear all other visible rows
    for (int i = 0; i < this.parentGroup.getChildCount(); i++)
    {
      View itemView = this.parentGroup.getChildAt(i);
      if (itemView == view)
      {
        ((RadioButton)view.findViewById(R.id.radio)).setChecked(true);
        ((CheckedTextView)view.findViewById(R.id.text)).setChecked(true);
      }
      else
      {
        ((RadioButton)itemView.findViewById(R.id.radio)).setChecked(false);
        ((CheckedTextView)itemView.findViewById(R.id.text)).setChecked(false);
      }
    }
    notifyListeners(getSelectedItem());
  }
  
  private void notifyListeners(Object item)
  {
    if ((this.listeners == null) || (item == null)) {
      return;
    }
    for (ItemSelectListener listener : (List<ItemSelectListener>)this.listeners) {
      listener.onItemSelected(item);
    }
  }
}
