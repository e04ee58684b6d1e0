/*
 * Binds the settings fragment's six views to its fields and clears them again on unbind. The cache
 * label, version row, logout row and back icon each get a debouncing listener that forwards to the
 * fragment's onClick, while the title text and the animation icon are only assigned. Views are
 * looked up in the order listed, and the first missing id stops binding with an error that names
 * the field.
 */
package com.elviza.xwkt.Mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.R;

public class MineSettingFragment$$ViewBinder<T extends MineSettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is what appears in the error if tv_setting_cache is missing or
        // cannot be cast to the field's type.
        view = finder.findRequiredView(source, R.id.tv_setting_cache, "field 'tvSettingCache' and method 'onClick'");
        target.tvSettingCache = finder.castView(view, R.id.tv_setting_cache, "field 'tvSettingCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_setting_version, "field 'llSettingVersion' and method 'onClick'");
        target.llSettingVersion = finder.castView(view, R.id.ll_setting_version, "field 'llSettingVersion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_setting_logout, "field 'llSettingLogout' and method 'onClick'");
        target.llSettingLogout = finder.castView(view, R.id.ll_setting_logout, "field 'llSettingLogout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // ivPlayAnimation gets no listener; the fragment only hides it in initTitle.
        view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation'");
        target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    }

    /**
     * Nulling each bound field drops the fragment's references to the torn-down views, so the
     * fragment must not touch these fields after unbind.
     */
    @Override public void unbind(T target) {
        target.tvSettingCache = null;
        target.llSettingVersion = null;
        target.llSettingLogout = null;
        target.tvTitle = null;
        target.ivBack = null;
        target.ivPlayAnimation = null;
    }
}
