/*
 * ButterKnife binder for WXPayFragment. bind looks up each required view in source by id, casts it
 * and writes it into the fragment's field. It also attaches click listeners to the back image and
 * the pay button, and both forward to the fragment's onClick. unbind clears the same eight fields.
 * Because the fields are assigned directly, renaming or privatising one in WXPayFragment breaks
 * this class.
 */
package com.elviza.xwkt.wxapi;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elviza.xwkt.CustomViews.RefreshIndicator;
import com.elviza.xwkt.R;

public class WXPayFragment$$ViewBinder<T extends WXPayFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The single `view` variable is reused for each lookup, so each cast and listener setup must
   * come straight after its own findRequiredView. If an id is absent, ButterKnife fails with the
   * given description string.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_name, "field 'tvPayName'");
    target.tvPayName = finder.castView(view, R.id.tv_pay_name, "field 'tvPayName'");
    view = finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPayPrice'");
    target.tvPayPrice = finder.castView(view, R.id.tv_pay_price, "field 'tvPayPrice'");
    view = finder.findRequiredView(source, R.id.bt_pay, "field 'btPay' and method 'onClick'");
    target.btPay = finder.castView(view, R.id.bt_pay, "field 'btPay'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.refresh_indicator, "field 'refreshIndicator'");
    target.refreshIndicator = finder.castView(view, R.id.refresh_indicator, "field 'refreshIndicator'");
    view = finder.findRequiredView(source, R.id.ll_wechat_pay, "field 'llWechatPay'");
    target.llWechatPay = finder.castView(view, R.id.ll_wechat_pay, "field 'llWechatPay'");
    view = finder.findRequiredView(source, R.id.rb_choose_pay, "field 'rbChoosePya'");
    target.rbChoosePya = finder.castView(view, R.id.rb_choose_pay, "field 'rbChoosePya'");
  }

  /**
   * Nulls every bound field so the fragment holds no views after teardown. The listeners set in
   * bind are not touched here.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivBack = null;
    target.tvPayName = null;
    target.tvPayPrice = null;
    target.btPay = null;
    target.refreshIndicator = null;
    target.llWechatPay = null;
    target.rbChoosePya = null;
  }
}
