/*
 * Binds the views of TFWebViewActivity's layout onto its annotated fields and routes clicks on the
 * two header icons to the activity's onClick.
 */
package com.quatarel.moland.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;

public class TFWebViewActivity$$ViewBinder<T extends TFWebViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted description goes
    // into that error message, so a renamed id fails at bind time rather than later as a null
    // field.
    view = finder.findRequiredView(source, R.id.rlLeftIcon, "field 'rlLeftIcon' and method 'onClick'");
    target.rlLeftIcon = finder.castView(view, R.id.rlLeftIcon, "field 'rlLeftIcon'");
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rlRightIcon, "field 'rlRightIcon' and method 'onClick'");
    target.rlRightIcon = finder.castView(view, R.id.rlRightIcon, "field 'rlRightIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.error_layout, "field 'mEmptyView'");
  }

  /**
   * Nulling every bound field releases the views, and any use of them after unbind meets null.
   */
  @Override public void unbind(T target) {
    target.rlLeftIcon = null;
    target.rlRightIcon = null;
    target.tvTitle = null;
    target.webView = null;
    target.swipeLayout = null;
    target.mEmptyView = null;
  }
}
