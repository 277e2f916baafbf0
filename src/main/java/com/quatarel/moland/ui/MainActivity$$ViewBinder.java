/*
 * Fills the view fields of a MainActivity from a view source by resource id and wires three header
 * containers to the activity's onClick. bind looks up each view with findRequiredView, which fails
 * with a message naming the field when the id is absent, then castView casts it to the field's
 * type before it is assigned. unbind sets every field that bind assigned back to null so the
 * activity stops holding those views; the click listeners set on the views are left in place.
 */
package com.quatarel.moland.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;
import com.quatarel.moland.view.MainBottomView;

/**
 * Generic over subclasses of MainActivity, so the fields it writes must be non-private in
 * MainActivity and visible from this package.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvLeftTitle, "field 'tvLeftTitle'");
    target.tvLeftTitle = finder.castView(view, R.id.tvLeftTitle, "field 'tvLeftTitle'");
    // The description names both the field and the onClick method, so a missing view's error shows
    // which binding needs it.
    view = finder.findRequiredView(source, R.id.rlLeftIcon, "field 'rlLeftIcon' and method 'onClick'");
    target.rlLeftIcon = finder.castView(view, R.id.rlLeftIcon, "field 'rlLeftIcon'");
    // Clicks go through a debouncing listener, which drops further clicks on any debounced view
    // until the main thread runs the re-enable task it posts, then forwards the clicked view to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.bottomView, "field 'bottomView'");
    target.bottomView = finder.castView(view, R.id.bottomView, "field 'bottomView'");
    view = finder.findRequiredView(source, R.id.rlLeftTitle, "field 'rlLeftTitle' and method 'onClick'");
    target.rlLeftTitle = finder.castView(view, R.id.rlLeftTitle, "field 'rlLeftTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rgChannel, "field 'rgChannel'");
    target.rgChannel = finder.castView(view, R.id.rgChannel, "field 'rgChannel'");
    view = finder.findRequiredView(source, R.id.hvChannel, "field 'hvChannel'");
    target.hvChannel = finder.castView(view, R.id.hvChannel, "field 'hvChannel'");
    view = finder.findRequiredView(source, R.id.rbRecommend, "field 'rbRecommend'");
    target.rbRecommend = finder.castView(view, R.id.rbRecommend, "field 'rbRecommend'");
    view = finder.findRequiredView(source, R.id.rbFollow, "field 'rbFollow'");
    target.rbFollow = finder.castView(view, R.id.rbFollow, "field 'rbFollow'");
    view = finder.findRequiredView(source, R.id.content_frame, "field 'contentFrame'");
    target.contentFrame = finder.castView(view, R.id.content_frame, "field 'contentFrame'");
    view = finder.findRequiredView(source, R.id.rlRightIcon, "field 'rlRightIcon' and method 'onClick'");
    target.rlRightIcon = finder.castView(view, R.id.rlRightIcon, "field 'rlRightIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCamera, "field 'tvCamera'");
    target.tvCamera = finder.castView(view, R.id.tvCamera, "field 'tvCamera'");
  }

  @Override public void unbind(T target) {
    target.tvLeftTitle = null;
    target.rlLeftIcon = null;
    target.tvTitle = null;
    target.bottomView = null;
    target.rlLeftTitle = null;
    target.rgChannel = null;
    target.hvChannel = null;
    target.rbRecommend = null;
    target.rbFollow = null;
    target.contentFrame = null;
    target.rlRightIcon = null;
    target.tvCamera = null;
  }
}
