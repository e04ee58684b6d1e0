/*
 * Adapts listModel.modelItems to a ListView. A new row gets a holder from the listener, inflates
 * the holder's layout, binds its views once and stores the holder as the view's tag; a recycled
 * row takes its holder back from that tag. Every bind then sets the holder's model and calls
 * onModelToUI.
 */
package com.midera.HAListView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.midera.HAModel.HAListModel;
import com.midera.HAModel.HAModel;

/**
 * Shows the items of listModel, one view holder per row view, made by the listener.
 */
public class HAListViewAdapter<M extends HAListModel, V extends HAListItemViewHolder> extends BaseAdapter {

    public interface HAListViewListener<V extends HAListItemViewHolder> {
        V requireViewHolder();
    }

    /**
     * Must be set before the list asks for a count or a view, since every method here reads its
     * items directly.
     */
    public M listModel;

    private final Context context;
    private final HAListViewListener<V> listener;

    public HAListViewAdapter(Context context, HAListViewListener<V> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return listModel.modelItems.size();
    }

    @Override
    public Object getItem(int position) {
        return listModel.modelItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not stay with an item when items are added or
        // removed.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final V viewHolder;
        if (convertView == null) {
            viewHolder = listener.requireViewHolder();
            convertView = LayoutInflater.from(context).inflate(viewHolder.getResId(), parent, false);
            viewHolder.init(convertView);
            convertView.setTag(viewHolder);
            // The click reads the holder's current model, so it follows the row through recycling;
            // the holder's listener must be set by then.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewHolder.listener.onClickListItem(viewHolder.model);
                }
            });
        } else {
            // Safe to cast because every row this adapter inflates is tagged with its holder
            // above.
            viewHolder = (V) convertView.getTag();
        }
        // The model is assigned before onModelToUI, which reads it.
        viewHolder.model = (HAModel) getItem(position);
        viewHolder.onModelToUI();
        return convertView;
    }
}
