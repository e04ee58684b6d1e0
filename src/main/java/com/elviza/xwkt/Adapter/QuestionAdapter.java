/*
 * Binds question items to list_item_question rows, showing the question text and a listener count,
 * with views cached in a ViewHolder stored in each row's tag.
 */
package com.elviza.xwkt.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elviza.xwkt.Model.QuestionModelItem;
import com.elviza.xwkt.R;

import java.util.List;

public class QuestionAdapter extends BaseMyAdapter<QuestionModelItem> {
    private Context context;

    public QuestionAdapter(Context con, List<QuestionModelItem> list) {
        super(con, list);
        context = con;
    }

    /**
     * Returns the position boxed as an Integer, not the QuestionModelItem, so callers of getItem
     * get the index back.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row inflates the layout and resolves both TextViews; recycled rows reuse
        // the holder from getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.list_item_question, null);
            viewHolder.tvQuestionContent = (TextView) convertView
                    .findViewById(R.id.tv_item_question_content);
            viewHolder.tvQuestionNumber = (TextView) convertView
                    .findViewById(R.id.tv_item_question_number);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        QuestionModelItem questionModelItem = mList.get(position);

        viewHolder.tvQuestionContent.setText(questionModelItem.question);
        // A count of 0 is displayed as 5; other counts are shown as their decimal value, so 12
        // shows 12.
        if (questionModelItem.listener_count == 0) {
            viewHolder.tvQuestionNumber.setText("5");
        } else {
            viewHolder.tvQuestionNumber.setText(String
                    .valueOf(questionModelItem.listener_count));
        }
        return convertView;
    }

    public static class ViewHolder {
        private TextView tvQuestionContent, tvQuestionNumber;
    }
}
