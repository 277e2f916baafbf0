/*
 * Binds the publish-submit screen's views into the activity's fields after its layout is inflated,
 * and clears them again on unbind. bind looks up each required view by id through the Finder and
 * casts it into the matching target field. For five of the seven views it also attaches a
 * DebouncingOnClickListener that forwards to the target's single onClick(View), which branches on
 * the view id. unbind nulls the same seven fields, and bind must run before any of them is read.
 */
package com.quatarel.moland.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;
import com.quatarel.moland.view.LoadingAnimator;

public class PublishSubmitActivity$$ViewBinder<T extends PublishSubmitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, so every id bound
    // here must exist in the activity's layout; the description string only appears in that
    // failure message.
    view = finder.findRequiredView(source, R.id.rlClose, "field 'rlClose' and method 'onClick'");
    target.rlClose = finder.castView(view, R.id.rlClose, "field 'rlClose'");
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a double tap runs onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvPublish, "field 'tvPublish' and method 'onClick'");
    target.tvPublish = finder.castView(view, R.id.tvPublish, "field 'tvPublish'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // rlContent and loadingAnimator get no listener; they are only stored as fields.
    view = finder.findRequiredView(source, R.id.rlContent, "field 'rlContent'");
    target.rlContent = finder.castView(view, R.id.rlContent, "field 'rlContent'");
    view = finder.findRequiredView(source, R.id.ivResult, "field 'ivResult' and method 'onClick'");
    target.ivResult = finder.castView(view, R.id.ivResult, "field 'ivResult'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc' and method 'onClick'");
    target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvHowWriteContent, "field 'tvHowWriteContent' and method 'onClick'");
    target.tvHowWriteContent = finder.castView(view, R.id.tvHowWriteContent, "field 'tvHowWriteContent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.loadingAnimator, "field 'loadingAnimator'");
    target.loadingAnimator = finder.castView(view, R.id.loadingAnimator, "field 'loadingAnimator'");
  }

  /**
   * Nulls exactly the fields bind assigned, so code running after unbind sees null for each of
   * them.
   */
  @Override public void unbind(T target) {
    target.rlClose = null;
    target.tvPublish = null;
    target.rlContent = null;
    target.ivResult = null;
    target.tvDesc = null;
    target.tvHowWriteContent = null;
    target.loadingAnimator = null;
  }
}
