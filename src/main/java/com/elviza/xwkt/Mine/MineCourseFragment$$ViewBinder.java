/*
 * Attaches the course screen's refresh indicator, title, back and play-icon views to a
 * MineCourseFragment on top of the inherited list bindings. It sends taps on the back and play
 * icons to the fragment's onClick, and unbind clears all four fields again.
 */
package com.elviza.xwkt.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirefen.BaseClass.BaseListViewFragment$$ViewBinder;
import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.R;

public class MineCourseFragment$$ViewBinder<T extends MineCourseFragment> extends BaseListViewFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The superclass binds the shared list fields first, and this class then adds its own.
        super.bind(finder, target, source);

        View view;
        // Each findRequiredView throws if its id is missing from the layout. The quoted text only
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.refresh_indicator, "field 'refreshIndicator'");
        target.refreshIndicator = finder.castView(view, R.id.refresh_indicator, "field 'refreshIndicator'");
        view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // Each of the two click handlers debounces repeat taps and then calls the same onClick.
        // That method branches on which view was tapped.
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

        // All four references are cleared so the fragment holds no views once its layout is gone.
        target.refreshIndicator = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.ivPlayAnimation = null;
    }
}
