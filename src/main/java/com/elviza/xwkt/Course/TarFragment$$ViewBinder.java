/*
 * Binds the views of a TarFragment's layout into its fields and sends clicks on four of them to
 * the fragment's single onClick handler. bind first lets the base binder fill the inherited list
 * fields. It then looks up each id in source, casts the view into the matching typed field, and
 * attaches click listeners where the fragment declares a click method. unbind calls the base
 * unbind and then nulls the same twelve fields, so the fragment stops holding views from a
 * destroyed layout.
 */
package com.elviza.xwkt.Course;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prirefen.BaseClass.BaseListViewFragment$$ViewBinder;
import com.elviza.xwkt.R;

/**
 * The type parameter lets this binder also serve subclasses of TarFragment, since it only touches
 * fields declared there.
 */
public class TarFragment$$ViewBinder<T extends TarFragment> extends BaseListViewFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so inherited fields such as the list view are bound before this
    // subclass's fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is absent from source, and the description string names the
    // field in that error, so a layout missing any of these ids breaks binding outright.
    view = finder.findRequiredView(source, R.id.refresh_indicator, "field 'refreshIndicator'");
    target.refreshIndicator = finder.castView(view, R.id.refresh_indicator, "field 'refreshIndicator'");
    view = finder.findRequiredView(source, R.id.ll_tag, "field 'llTag'");
    target.llTag = finder.castView(view, R.id.ll_tag, "field 'llTag'");
    view = finder.findRequiredView(source, R.id.tx_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tx_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The listener captures target and forwards the clicked view. onClick then tells the four
    // clickable views apart by identity. The debouncing base drops a second click that arrives
    // before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play_animation, "field 'ivPlayAnimation' and method 'onClick'");
    target.ivPlayAnimation = finder.castView(view, R.id.iv_play_animation, "field 'ivPlayAnimation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // This row gets no listener. The fragment only toggles its visibility from the server status
    // and payment results.
    view = finder.findRequiredView(source, R.id.ll_tar_buy_course_member, "field 'llTarCourseMember'");
    target.llTarCourseMember = finder.castView(view, R.id.ll_tar_buy_course_member, "field 'llTarCourseMember'");
    view = finder.findRequiredView(source, R.id.ll_tar_buy_course, "field 'llTarBuyCourse' and method 'onClick'");
    target.llTarBuyCourse = finder.castView(view, R.id.ll_tar_buy_course, "field 'llTarBuyCourse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tar_buy_course, "field 'tvTarBuyCourse'");
    target.tvTarBuyCourse = finder.castView(view, R.id.tv_tar_buy_course, "field 'tvTarBuyCourse'");
    view = finder.findRequiredView(source, R.id.tv_tar_buy_course_price, "field 'tvTarBuyCoursePrice'");
    target.tvTarBuyCoursePrice = finder.castView(view, R.id.tv_tar_buy_course_price, "field 'tvTarBuyCoursePrice'");
    view = finder.findRequiredView(source, R.id.ll_tar_buy_member, "field 'llTarBuyMember' and method 'onClick'");
    target.llTarBuyMember = finder.castView(view, R.id.ll_tar_buy_member, "field 'llTarBuyMember'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tar_buy_member, "field 'tvTarBuyMember'");
    target.tvTarBuyMember = finder.castView(view, R.id.tv_tar_buy_member, "field 'tvTarBuyMember'");
    view = finder.findRequiredView(source, R.id.tv_tar_buy_member_price, "field 'tvTarBuyMemberPrice'");
    target.tvTarBuyMemberPrice = finder.castView(view, R.id.tv_tar_buy_member_price, "field 'tvTarBuyMemberPrice'");
  }

  @Override public void unbind(T target) {
    // Base fields are cleared first and this class's fields after, mirroring the order used in
    // bind.
    super.unbind(target);

    // Each field set in bind is nulled here. A field added to bind without a matching line here
    // would keep its view alive after unbind.
    target.refreshIndicator = null;
    target.llTag = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivPlayAnimation = null;
    target.llTarCourseMember = null;
    target.llTarBuyCourse = null;
    target.tvTarBuyCourse = null;
    target.tvTarBuyCoursePrice = null;
    target.llTarBuyMember = null;
    target.tvTarBuyMember = null;
    target.tvTarBuyMemberPrice = null;
  }
}
