/*
 * Wires the member fragment's views to its fields when the layout is bound, and clears them again
 * on unbind. bind looks up five views by id and casts each into the matching field, then hooks the
 * back icon and the member button to the fragment's onClick; unbind sets the same five fields back
 * to null.
 */
package com.elviza.xwkt.Mine;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class MineMemberFragment$$ViewBinder<T extends MineMemberFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description in its error when the id is absent
        // from the inflated layout, so every id listed here must exist in that layout.
        view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The debouncing listener drops rapid repeat clicks before forwarding to onClick, which
        // then tells the two click sources apart by comparing the view with ivBack and btMember.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_show_member_time, "field 'tvShowMemberTime'");
        target.tvShowMemberTime = finder.castView(view, R.id.tv_show_member_time, "field 'tvShowMemberTime'");
        view = finder.findRequiredView(source, R.id.wb_member_show, "field 'wvMemberShow'");
        target.wvMemberShow = finder.castView(view, R.id.wb_member_show, "field 'wvMemberShow'");
        view = finder.findRequiredView(source, R.id.bt_member_status, "field 'btMember' and method 'onClick'");
        target.btMember = finder.castView(view, R.id.bt_member_status, "field 'btMember'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.ivBack = null;
        target.tvShowMemberTime = null;
        target.wvMemberShow = null;
        target.btMember = null;
    }
}
