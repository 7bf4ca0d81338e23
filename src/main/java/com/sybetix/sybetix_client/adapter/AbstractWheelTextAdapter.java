/*
 * Base for wheel adapters whose items are inflated from one layout resource and hold a text view
 * filled from getItemText. Subclasses supply the texts and the item count. A view passed back in
 * is reused instead of being inflated again.
 */
package com.sybetix.sybetix_client.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose items are a layout with a text view showing getItemText(index)
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    protected int itemResourceId;
    protected int itemTextResourceId;

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    /**
     * The new id applies to views filled after the change, reused ones included.
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indexes outside 0 to count minus 1 give null: with 3 items, index 3 or -1 returns no
        // view.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // attachToRoot is false, so the wheel adds the view itself while the parent's layout
            // params still apply.
            convertView = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
        }
        // A text resource id of 0 means the item layout itself is the TextView; any other id is
        // looked up inside the layout.
        TextView textView = (TextView) (itemTextResourceId == 0 ? convertView
                : convertView.findViewById(itemTextResourceId));
        textView.setText(getItemText(index));
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // An empty item gets back the view it was given, which is null when nothing is being
        // reused.
        return convertView;
    }

    // the items never change, so there is nothing to tell observers
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
