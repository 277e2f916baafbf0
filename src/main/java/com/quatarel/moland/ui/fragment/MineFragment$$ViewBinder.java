/*
 * Binds MineFragment's three view fields from their layout ids. bind looks up each required view
 * in the source, casts it and stores it in the target field, and unbind sets all three back to
 * null.
 */
package com.quatarel.moland.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.quatarel.moland.R;
import com.quatarel.moland.view.EmptyLayout;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a quoted field description, which names the field in ButterKnife's error
   * when a required id is not found in the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_container, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.error_layout, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.error_layout, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    target.swipeLayout = null;
    target.webView = null;
    target.mEmptyView = null;
  }
}
