/*
 * Binds the feedback form's toolbar, title, content, contact and type spinner to a
 * FeedbackActivity's fields and routes clicks on the submit view to clickComplete, while reset
 * nulls the five fields. Every lookup runs against the given source, so the form layout must
 * already be in place.
 */
package me.zhai.nami.merchant.ui.activity;

import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import me.zhai.nami.merchant.R;

public class FeedbackActivity$$ViewInjector<T extends me.zhai.nami.merchant.ui.activity.FeedbackActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.feedback_title, "field 'feedbackTitle'");
    target.feedbackTitle = (TextView) finder.castView(view, R.id.feedback_title, "field 'feedbackTitle'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.contact, "field 'contact'");
    target.contact = (TextView) finder.castView(view, R.id.contact, "field 'contact'");
    // A view of another type under feedback_type makes castView throw, naming this field.
    view = finder.findRequiredView(source, R.id.feedback_type, "field 'feedbackTypeSpinner'");
    target.feedbackTypeSpinner = (AppCompatSpinner) finder.castView(view, R.id.feedback_type, "field 'feedbackTypeSpinner'");
    // The submit view is looked up only to attach the listener; no field holds it, so reset has
    // nothing of it to clear.
    view = finder.findRequiredView(source, R.id.feedback_submit, "method 'clickComplete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickComplete();
        }
      });
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.feedbackTitle = null;
    target.content = null;
    target.contact = null;
    target.feedbackTypeSpinner = null;
  }
}
