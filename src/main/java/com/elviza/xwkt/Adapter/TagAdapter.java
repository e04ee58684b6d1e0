package com.elviza.xwkt.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elviza.xwkt.Model.TarItemModel;
import com.elviza.xwkt.R;
import com.elviza.xwkt.common.ChilderTager.OnInitSelectedPosition;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends BaseAdapter implements OnInitSelectedPosition {
    private final Context mContext;
    private final List<TarItemModel> mDataList;
    private final List<TarItemModel> selectedTagList;
    /**
     * The shown list starts empty and is filled only through onlyAddAll or clearAndAddAll.
     * selectedTagList is kept as given, so later changes to it affect isSelectedPosition.
     */
    public TagAdapter(Context context, List<TarItemModel> selectedTagList) {
        mContext = context;
        mDataList = new ArrayList<>();
        this.selectedTagList = selectedTagList;
    }
    @Override public int getCount() {
        return mDataList.size();
    }

    @Override public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and inflates a new view on every call.
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_choose_tag, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_choose_tag);
        textView.setText(mDataList.get(position).tag_name);
        return view;
    }

    /** 仅仅在原有数据基础上增加数据，注意：这里不会主动清空原有数据 */
    public void onlyAddAll(List<TarItemModel> datas) {
        mDataList.addAll(datas);
        notifyDataSetChanged();
    }

    /** 先清空再重新设置数据，建议使用 */
    public void clearAndAddAll(List<TarItemModel> datas) {
        // Clears first so repeated loads don't duplicate tags. onlyAddAll then fires the single
        // notifyDataSetChanged.
        mDataList.clear();
        onlyAddAll(datas);
    }

    /**
     * True when the tag at position has a tag_id equal to any entry of selectedTagList. An empty
     * selectedTagList means nothing is selected.
     */
    @Override
    public boolean isSelectedPosition(int position) {
        if (selectedTagList.size() != 0) {
            for (int i = 0; i < selectedTagList.size(); i++) {
                if (selectedTagList.get(i).tag_id == mDataList.get(position).tag_id) {
                    return true;
                }
            }
        }
        return false;
    }
}
