/*
 * Connects a SettingActivity instance to its layout by looking up nine views by id and storing
 * each in the matching field of the activity. It routes taps on five rows (close, personal, about,
 * feedback, log out) to the activity's single onClick method. unbind clears the same nine fields.
 * bind can succeed only after the activity's layout has been set, which SettingActivity ensures by
 * calling setContentView before ButterKnife.bind.
 */
package com.quatarel.moland.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails if the id is missing from source, so a
   * layout lacking any of these nine ids breaks binding. The quoted text names the field or method
   * and is used in that failure message. A single local view variable is reused, and each listener
   * is attached right after its view is fetched.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivClose, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.ivClose, "field 'ivClose'");
    view = finder.findRequiredView(source, R.id.rlClose, "field 'rlClose' and method 'onClick'");
    target.rlClose = finder.castView(view, R.id.rlClose, "field 'rlClose'");
    // Using the debouncing listener means a rapid repeat tap is dropped instead of calling onClick
    // twice, for example opening two logout dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.rlPersonal, "field 'rlPersonal' and method 'onClick'");
    target.rlPersonal = finder.castView(view, R.id.rlPersonal, "field 'rlPersonal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAbout, "field 'rlAbout' and method 'onClick'");
    target.rlAbout = finder.castView(view, R.id.rlAbout, "field 'rlAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlFeedback, "field 'rlFeedback' and method 'onClick'");
    target.rlFeedback = finder.castView(view, R.id.rlFeedback, "field 'rlFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlExitLogin, "field 'rlExitLogin' and method 'onClick'");
    target.rlExitLogin = finder.castView(view, R.id.rlExitLogin, "field 'rlExitLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.loadingAnimator, "field 'loadingAnimator'");
    target.loadingAnimator = finder.castView(view, R.id.loadingAnimator, "field 'loadingAnimator'");
  }

  /**
   * Clears every field that bind set, so views are no longer referenced from the activity; any
   * field read after this is null.
   */
  @Override public void unbind(T target) {
    target.ivClose = null;
    target.rlClose = null;
    target.tvTitle = null;
    target.rlPersonal = null;
    target.rlAbout = null;
    target.rlFeedback = null;
    target.rlExitLogin = null;
    target.tvVersion = null;
    target.loadingAnimator = null;
  }
}
