/*
 * Looks up the phone field, password-login link and next button in the fragment's layout, stores
 * them on the fragment and routes clicks on the link and button to its onClick; unbind clears all
 * three fields.
 */
package com.quatarel.moland.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;

// Generated code from Butter Knife. Do not modify!
public class LoginPhoneFragment$$ViewBinder<T extends LoginPhoneFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when the id is absent, so a layout mismatch
   * shows up at bind time rather than later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.tvPasswdLogin, "field 'tvPasswdLogin' and method 'onClick'");
    target.tvPasswdLogin = finder.castView(view, R.id.tvPasswdLogin, "field 'tvPasswdLogin'");
    // The debouncing listener drops further clicks until the main thread has run once after the
    // previous click, so a quick double tap reaches onClick once.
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
  }

  @Override public void unbind(T target) {
    target.etPhone = null;
    target.tvPasswdLogin = null;
    target.rvNextBtn = null;
  }
}
