/*
 * Binds four views of ScoreFragment by id from the inflated layout, and sends clicks on the back
 * and play icons to the fragment's onClick. unbind clears the same four fields.
 */
package com.elviza.xwkt.Course;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirefen.BaseClass.BaseListViewFragment$$ViewBinder;
import com.elviza.xwkt.R;

public class ScoreFragment$$ViewBinder<T extends ScoreFragment> extends BaseListViewFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the fields it owns are set before this class binds its
        // four.
        super.bind(finder, target, source);
        View view;
        // The quoted text names the field in the error ButterKnife raises if the layout has no
        // view with this id.
        view = finder.findRequiredView(source, R.id.loading_refresh_indicator, "field 'refreshIndicator'");
        target.refreshIndicator = finder.castView(view, R.id.loading_refresh_indicator, "field 'refreshIndicator'");
        view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap on back
        // pops only once.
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
        // Nulling the fields after the base unbind leaves the fragment holding no references to
        // views that are being destroyed.
        super.unbind(target);
        target.refreshIndicator = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.ivPlayAnimation = null;
    }
}
