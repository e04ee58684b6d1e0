/*
 * Attaches the ask screen's title, back and play-icon views to a MineAskFragment after the
 * inherited list bindings, and sends taps on the two icons to its onClick; unbind clears the same
 * three fields.
 */
package com.elviza.xwkt.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirefen.BaseClass.BaseListViewFragment$$ViewBinder;
import com.elviza.xwkt.R;

public class MineAskFragment$$ViewBinder<T extends MineAskFragment> extends BaseListViewFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base list bindings run first, so inherited fields are set before this class adds its
        // own.
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws if the id is missing from the inflated layout; the quoted string
        // only names the field in that error.
        view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // Both icons share one debounced listener that forwards to onClick, which tells them apart
        // by view identity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation' and method 'onClick'");
        target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Clearing the references stops the fragment from holding views after its layout is torn
        // down.
        target.tvTitle = null;
        target.ivBack = null;
        target.ivPlayAnimation = null;
    }
}
