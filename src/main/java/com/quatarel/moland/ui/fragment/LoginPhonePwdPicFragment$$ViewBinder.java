/*
 * Binds the views of LoginPhonePwdPicFragment's layout to its fields and hooks two of them to its
 * onClick handler. bind looks up each id in the source view, casts it to the field's type and
 * stores it on the target. unbind sets the same nine fields back to null, and the fragment's
 * callbacks test for that null to tell that its view is gone.
 */
package com.quatarel.moland.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;

public class LoginPhonePwdPicFragment$$ViewBinder<T extends LoginPhonePwdPicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, and the quoted text names the field in that
    // error, so the layout must keep every one of these ids.
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.etSmsCaptcha, "field 'etSmsCaptcha'");
    target.etSmsCaptcha = finder.castView(view, R.id.etSmsCaptcha, "field 'etSmsCaptcha'");
    view = finder.findRequiredView(source, R.id.etPicCaptcha, "field 'etPicCaptcha'");
    target.etPicCaptcha = finder.castView(view, R.id.etPicCaptcha, "field 'etPicCaptcha'");
    view = finder.findRequiredView(source, R.id.rvNextBtn, "field 'rvNextBtn' and method 'onClick'");
    target.rvNextBtn = finder.castView(view, R.id.rvNextBtn, "field 'rvNextBtn'");
    // DebouncingOnClickListener drops a quick repeat click before forwarding to the fragment's
    // onClick. For this button that method does nothing, because the login check runs from the
    // button's ripple listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvCaptchaTime, "field 'tvCaptchaTime'");
    target.tvCaptchaTime = finder.castView(view, R.id.tvCaptchaTime, "field 'tvCaptchaTime'");
    view = finder.findRequiredView(source, R.id.ivRefreshCaptcha, "field 'ivRefreshCaptcha'");
    target.ivRefreshCaptcha = finder.castView(view, R.id.ivRefreshCaptcha, "field 'ivRefreshCaptcha'");
    view = finder.findRequiredView(source, R.id.ivCaptcha, "field 'ivCaptcha'");
    target.ivCaptcha = finder.castView(view, R.id.ivCaptcha, "field 'ivCaptcha'");
    view = finder.findRequiredView(source, R.id.loadingAnimator, "field 'loadingAnimator'");
    target.loadingAnimator = finder.castView(view, R.id.loadingAnimator, "field 'loadingAnimator'");
    view = finder.findRequiredView(source, R.id.llResetGetSms, "field 'llResetGetSms' and method 'onClick'");
    target.llResetGetSms = finder.castView(view, R.id.llResetGetSms, "field 'llResetGetSms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etSmsCaptcha = null;
    target.etPicCaptcha = null;
    target.rvNextBtn = null;
    target.tvCaptchaTime = null;
    target.ivRefreshCaptcha = null;
    target.ivCaptcha = null;
    target.loadingAnimator = null;
    target.llResetGetSms = null;
  }
}
