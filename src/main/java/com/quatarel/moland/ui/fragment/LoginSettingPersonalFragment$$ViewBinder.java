/*
 * Connects the fragment's fields to views in its inflated layout and sends taps on six of them to
 * the fragment's single onClick method. bind looks up each id through the Finder, casts the view
 * into the matching field and, for the clickable ones, attaches a listener that forwards to
 * target.onClick. unbind clears the same seven fields. The fragment calls unbind from
 * onDestroyView, and its network callbacks test loadingAnimator for null to tell whether the views
 * are still bound.
 */
package com.quatarel.moland.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;

public class LoginSettingPersonalFragment$$ViewBinder<T extends LoginSettingPersonalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the layout, and the description string names
   * the field and method in that failure, so the layout must contain every id bound here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The views listed in @OnClick get a click listener; the debounce lets one tap through at a
    // time.
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onClick'");
    // castView assigns straight into the package-visible field, which is why the fragment's bound
    // fields are not private.
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etNickName, "field 'etNickName' and method 'onClick'");
    target.etNickName = finder.castView(view, R.id.etNickName, "field 'etNickName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvSex, "field 'tvSex' and method 'onClick'");
    target.tvSex = finder.castView(view, R.id.tvSex, "field 'tvSex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvArea, "field 'tvArea' and method 'onClick'");
    target.tvArea = finder.castView(view, R.id.tvArea, "field 'tvArea'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etPasswd, "field 'etPasswd' and method 'onClick'");
    target.etPasswd = finder.castView(view, R.id.etPasswd, "field 'etPasswd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rvNextBtn, "field 'rvNextBtn' and method 'onClick'");
    target.rvNextBtn = finder.castView(view, R.id.rvNextBtn, "field 'rvNextBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // loadingAnimator is bound only as a field: it is not in the fragment's @OnClick list, so it
    // gets no click listener.
    view = finder.findRequiredView(source, R.id.loadingAnimator, "field 'loadingAnimator'");
    target.loadingAnimator = finder.castView(view, R.id.loadingAnimator, "field 'loadingAnimator'");
  }

  /**
   * Clears every field that bind set. After this, the fragment's async callbacks see
   * loadingAnimator as null and return early.
   */
  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.etNickName = null;
    target.tvSex = null;
    target.tvArea = null;
    target.etPasswd = null;
    target.rvNextBtn = null;
    target.loadingAnimator = null;
  }
}
