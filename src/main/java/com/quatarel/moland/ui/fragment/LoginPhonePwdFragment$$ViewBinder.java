/*
 * Binds the five views of LoginPhonePwdFragment (phone and password fields, captcha-login link,
 * loading animator and next button) and routes clicks on the link and button to its onClick.
 * unbind nulls every field, which the fragment's network callbacks rely on to detect that the page
 * is gone.
 */
package com.quatarel.moland.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;

// Generated code from Butter Knife. Do not modify!
public class LoginPhonePwdFragment$$ViewBinder<T extends LoginPhonePwdFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the quoted description if its id is missing, so bind either
   * sets all five fields or stops at the first absent view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.etPasswd, "field 'etPasswd'");
    target.etPasswd = finder.castView(view, R.id.etPasswd, "field 'etPasswd'");
    view = finder.findRequiredView(source, R.id.tvCaptchaLogin, "field 'tvCaptchaLogin' and method 'onClick'");
    target.tvCaptchaLogin = finder.castView(view, R.id.tvCaptchaLogin, "field 'tvCaptchaLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.loadingAnimator, "field 'loadingAnimator'");
    target.loadingAnimator = finder.castView(view, R.id.loadingAnimator, "field 'loadingAnimator'");
    view = finder.findRequiredView(source, R.id.rvNextBtn, "field 'rvNextBtn' and method 'onClick'");
    target.rvNextBtn = finder.castView(view, R.id.rvNextBtn, "field 'rvNextBtn'");
    // Debounced like the link listener above, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etPasswd = null;
    target.tvCaptchaLogin = null;
    target.loadingAnimator = null;
    target.rvNextBtn = null;
  }
}
