/*
 * Connects RandomTimeScheduleFragment to its layout. bind first runs the base binder, then looks
 * up each required view in source, stores eight of them in the fragment's package-private fields
 * and routes clicks on six views to the fragment's click methods. unbind runs the base unbind and
 * then clears the same eight fields, so the fragment holds no views once the binding is released.
 * bind must run before any of those fields or handlers are used.
 */
package com.obnelia.yuedashi.view;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obnelia.yuedashi.BaseFragment$$ViewBinder;
import com.obnelia.yuedashi.R;

public class RandomTimeScheduleFragment$$ViewBinder<T extends com.obnelia.yuedashi.view.RandomTimeScheduleFragment> extends BaseFragment$$ViewBinder<T> {

  /**
   * findRequiredView fails with the given description if an id is missing from the layout, so
   * every id listed here must exist in the fragment's layout. castView converts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'mTimeListView'");
    target.mTimeListView = finder.castView(view, R.id.list, "field 'mTimeListView'");
    view = finder.findRequiredView(source, R.id.local_nav_container, "field 'mLocalNavContainer'");
    target.mLocalNavContainer = view;
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'mBtnEdit' and method 'clickEdit'");
    target.mBtnEdit = finder.castView(view, R.id.btn_edit, "field 'mBtnEdit'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap calls
    // clickEdit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickEdit();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pre_week, "field 'mBtnPreWeek' and method 'clickPreWeek'");
    target.mBtnPreWeek = finder.castView(view, R.id.btn_pre_week, "field 'mBtnPreWeek'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickPreWeek();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_custom_time_edit, "field 'mLlCustomTimeEdit'");
    target.mLlCustomTimeEdit = view;
    view = finder.findRequiredView(source, R.id.ll_network_exception, "field 'mLlNetworkException'");
    target.mLlNetworkException = view;
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.btn_refresh, "field 'mBtnRefresh' and method 'clickRefresh'");
    target.mBtnRefresh = finder.castView(view, R.id.btn_refresh, "field 'mBtnRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickRefresh();
      }
    });
    // tv_next, tv_left and add_schedule_container only get click handlers. The fragment keeps no
    // field for them, so unbind has nothing to clear for these ids.
    view = finder.findRequiredView(source, R.id.tv_next, "method 'clickNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickNext();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_left, "method 'clickTvLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickTvLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.add_schedule_container, "method 'clickAddSchedule'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickAddSchedule();
      }
    });
  }

  /**
   * Only the eight view fields are cleared. The click listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTimeListView = null;
    target.mLocalNavContainer = null;
    target.mBtnEdit = null;
    target.mBtnPreWeek = null;
    target.mLlCustomTimeEdit = null;
    target.mLlNetworkException = null;
    target.mEmptyView = null;
    target.mBtnRefresh = null;
  }
}
