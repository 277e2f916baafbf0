/*
 * Wires LoginCaptchaFragment's views to their layout ids and clears them again. bind looks up each
 * required view in source and casts it into the matching target field. It also hooks rvNextBtn and
 * llResetGetSms to target.onClick. unbind nulls the same seven fields so the fragment no longer
 * holds the views.
 */
package com.quatarel.moland.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;

public class LoginCaptchaFragment$$ViewBinder<T extends LoginCaptchaFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.etCaptcha, "field 'etCaptcha'");
    target.etCaptcha = finder.castView(view, R.id.etCaptcha, "field 'etCaptcha'");
    view = finder.findRequiredView(source, R.id.tvCaptchaTime, "field 'tvCaptchaTime'");
    target.tvCaptchaTime = finder.castView(view, R.id.tvCaptchaTime, "field 'tvCaptchaTime'");
    view = finder.findRequiredView(source, R.id.ivRefreshCaptcha, "field 'ivRefreshCaptcha'");
    target.ivRefreshCaptcha = finder.castView(view, R.id.ivRefreshCaptcha, "field 'ivRefreshCaptcha'");
    view = finder.findRequiredView(source, R.id.loadingAnimator, "field 'loadingAnimator'");
    target.loadingAnimator = finder.castView(view, R.id.loadingAnimator, "field 'loadingAnimator'");
    // This description also names onClick because this view gets a click listener below; rvNextBtn
    // and llResetGetSms are the only two that do.
    view = finder.findRequiredView(source, R.id.rvNextBtn, "field 'rvNextBtn' and method 'onClick'");
    target.rvNextBtn = finder.castView(view, R.id.rvNextBtn, "field 'rvNextBtn'");
    // DebouncingOnClickListener drops a click that comes too soon after another one, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llResetGetSms, "field 'llResetGetSms' and method 'onClick'");
    target.llResetGetSms = finder.castView(view, R.id.llResetGetSms, "field 'llResetGetSms'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The fragment's callbacks check these nulled fields, such as loadingAnimator and tvCaptchaTime,
   * to tell that the view is gone.
   */
  @Override public void unbind(T target) {
    target.tvPhone = null;
    target.etCaptcha = null;
    target.tvCaptchaTime = null;
    target.ivRefreshCaptcha = null;
    target.loadingAnimator = null;
    target.rvNextBtn = null;
    target.llResetGetSms = null;
  }
}
