/*
 * Fills each row of list_item_discuss_header with one item's subject, using the list that
 * BaseMyAdapter holds and swaps.
 */
package com.elviza.xwkt.Adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviza.xwkt.Model.DiscussListModel;
import com.elviza.xwkt.R;

import java.util.List;

/**
 * Rows of the forum's pinned threads, one subject per row.
 */
public class DiscussListHeaderAdapter extends BaseMyAdapter<DiscussListModel.DiscussListModelItem> {

    public DiscussListHeaderAdapter(Activity activity, List<DiscussListModel.DiscussListModelItem> list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its text view is looked up once, then stored as the row's tag.
        // A recycled row returns that holder, so findViewById is not run again on each scroll. The
        // subject goes into the view with id tv_position_number.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_discuss_header, parent, false);
            viewHolder.tvSubject = (TextView) convertView.findViewById(R.id.tv_position_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvSubject.setText(mList.get(position).subject);
        return convertView;
    }

    public static class ViewHolder {
        private TextView tvSubject;
    }
}
