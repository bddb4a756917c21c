/*
 * Binds the four row views of a notification item to NotificationViewHolder fields, and clears
 * them again. inject looks up each id with findRequiredView, so a layout missing any of these ids
 * fails inside the finder instead of leaving a null field. castView converts each view to its
 * field type, while line stays a plain View.
 */
package me.zhai.nami.merchant.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import me.zhai.nami.merchant.R;

public class NotificationAdapter$NotificationViewHolder$$ViewInjector<T extends NotificationAdapter.NotificationViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.status_dot, "field 'statusDot'");
    target.statusDot = finder.castView(view, R.id.status_dot, "field 'statusDot'");
    view = finder.findRequiredView(source, R.id.notice_date, "field 'noticeDate'");
    target.noticeDate = finder.castView(view, R.id.notice_date, "field 'noticeDate'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.notice_content, "field 'noticeContent'");
    target.noticeContent = finder.castView(view, R.id.notice_content, "field 'noticeContent'");
  }

  /**
   * Nulls exactly the four fields that inject set.
   */
  @Override public void reset(T target) {
    target.statusDot = null;
    target.noticeDate = null;
    target.line = null;
    target.noticeContent = null;
  }
}
