/*
 * Connects the views of PublishStickerTagActivity's layout to its fields and routes clicks to the
 * activity's single onClick handler. bind looks up each required view by id and casts it into the
 * matching field. For rlBack, tvNext, llTags and llSticker it also attaches a listener that passes
 * the tapped view to target.onClick, which then switches on the view id. unbind clears the same
 * nine fields, so the activity no longer holds the views.
 */
package com.quatarel.moland.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;

public class PublishStickerTagActivity$$ViewBinder<T extends PublishStickerTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is not in the layout, so every
    // id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.rlBack, "field 'rlBack' and method 'onClick'");
    target.rlBack = finder.castView(view, R.id.rlBack, "field 'rlBack'");
    // The debouncing listener ignores repeat clicks until it re-enables itself, so a quick double
    // tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
    target.tvNext = finder.castView(view, R.id.tvNext, "field 'tvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivResult, "field 'ivResult'");
    target.ivResult = finder.castView(view, R.id.ivResult, "field 'ivResult'");
    view = finder.findRequiredView(source, R.id.llTags, "field 'llTags' and method 'onClick'");
    target.llTags = finder.castView(view, R.id.llTags, "field 'llTags'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llSticker, "field 'llSticker' and method 'onClick'");
    target.llSticker = finder.castView(view, R.id.llSticker, "field 'llSticker'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
    view = finder.findRequiredView(source, R.id.rlPopWindow, "field 'rlPopWindow'");
    target.rlPopWindow = finder.castView(view, R.id.rlPopWindow, "field 'rlPopWindow'");
    // Here the layout id and the field name differ: the view with id drawing_view_container goes
    // into drawArea, where the activity adds its drawable overlay.
    view = finder.findRequiredView(source, R.id.drawing_view_container, "field 'drawArea'");
    target.drawArea = finder.castView(view, R.id.drawing_view_container, "field 'drawArea'");
    view = finder.findRequiredView(source, R.id.tvLabelTip, "field 'tvLabelTip'");
    target.tvLabelTip = finder.castView(view, R.id.tvLabelTip, "field 'tvLabelTip'");
  }

  /**
   * Nulls every field set in bind so the activity drops its view references; the click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.rlBack = null;
    target.tvNext = null;
    target.ivResult = null;
    target.llTags = null;
    target.llSticker = null;
    target.listview = null;
    target.rlPopWindow = null;
    target.drawArea = null;
    target.tvLabelTip = null;
  }
}
