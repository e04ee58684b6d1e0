/*
 * Attaches the eight widget fields of a DiscussListViewHolder to the views of a discussion row,
 * and detaches them again. bind finds each view by id, failing with the quoted field name if the
 * layout lacks it, and casts it to the field's type. No click listeners are set here, and unbind
 * nulls the same eight fields.
 */
package com.elviza.xwkt.ViewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.elviza.xwkt.R;

public class DiscussListViewHolder$$ViewBinder<T extends DiscussListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tv_position_time, "field 'tvPositionAndTime'");
        target.tvPositionAndTime = finder.castView(view, R.id.tv_position_time, "field 'tvPositionAndTime'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.tv_praise_number, "field 'tvPraiseNumber'");
        target.tvPraiseNumber = finder.castView(view, R.id.tv_praise_number, "field 'tvPraiseNumber'");
        view = finder.findRequiredView(source, R.id.tv_comment_number, "field 'tvCommentNumber'");
        target.tvCommentNumber = finder.castView(view, R.id.tv_comment_number, "field 'tvCommentNumber'");
        // The id tv_rl_share_number feeds the field tvShareNumber; the error text uses the field
        // name, not the id.
        view = finder.findRequiredView(source, R.id.tv_rl_share_number, "field 'tvShareNumber'");
        target.tvShareNumber = finder.castView(view, R.id.tv_rl_share_number, "field 'tvShareNumber'");
    }

    /**
     * After this the holder's fields are null, so onModelToUI must not run again until bind has
     * been called.
     */
    @Override public void unbind(T target) {
        target.tvName = null;
        target.ivAvatar = null;
        target.tvPositionAndTime = null;
        target.tvTitle = null;
        target.tvContent = null;
        target.tvPraiseNumber = null;
        target.tvCommentNumber = null;
        target.tvShareNumber = null;
    }
}
