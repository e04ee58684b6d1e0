/*
 * Binds child records to item_childer rows, showing a sex icon and label and a birth year and
 * month, reusing rows through a ViewHolder kept in each view's tag.
 */
package com.elviza.xwkt.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elviza.xwkt.Model.ChildModel;
import com.elviza.xwkt.R;

import java.util.List;

public class ChildAdapter extends BaseMyAdapter<ChildModel> {

    public ChildAdapter(Context con, List<ChildModel> list) {
        super(con, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled row the layout is inflated and its three views are found once;
        // otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_childer, null);
            viewHolder.ivSexChild = (ImageView) convertView
                    .findViewById(R.id.iv_sex_child);
            viewHolder.tvSexChild = (TextView) convertView
                    .findViewById(R.id.tv_sex_child);
            viewHolder.tvbirthday = (TextView) convertView
                    .findViewById(R.id.tv_birthday);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ChildModel childModel = mList.get(position);

        // Only sex 1 gets the boy icon and label; any other value, including 0, gets the girl
        // ones.
        if (childModel.sex == 1) {
            viewHolder.ivSexChild.setImageResource(R.mipmap.boy);
            viewHolder.tvSexChild.setText("男孩");
        } else {
            viewHolder.ivSexChild.setImageResource(R.mipmap.gril);
            viewHolder.tvSexChild.setText("女孩");
        }

        // Reads the year from characters 0–3 and the month from 5–6, so birthday needs at least 7
        // characters or substring throws; 2015-03-20 gives 出生于2015年03月.
        String birthday = "出生于" + childModel.birthday.substring(0, 4) + "年" + childModel.birthday.substring(5, 7) + "月";
        viewHolder.tvbirthday.setText(birthday);

        return convertView;
    }

    public static class ViewHolder {
        private TextView tvSexChild;
        private TextView tvbirthday;
        private ImageView ivSexChild;
    }
}
