package com.quatarel.moland.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.quatarel.moland.R;

/**
 * Assigns the three views bound on HomeFragment.
 */
public class HomeFragment$$ViewBinder<T extends com.quatarel.moland.ui.fragment.HomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the message names the field.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.error_layout, "field 'mEmptyView'");
  }

  @Override
  public void unbind(T target) {
    // After this the fragment holds no views, so its callbacks must not run.
    target.swipeLayout = null;
    target.webView = null;
    target.mEmptyView = null;
  }
}
