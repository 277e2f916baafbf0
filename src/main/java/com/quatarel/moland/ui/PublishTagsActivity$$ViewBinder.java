/*
 * Connects the activity to its layout. bind looks up eight views by id in the given source, casts
 * each to its field's type and stores it on the target. It also gives the close and complete views
 * a click listener that forwards to the target's onClick. unbind clears the same eight fields, so
 * bind must run before the activity reads any of them, and after unbind they are all null again.
 */
package com.quatarel.moland.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;

public class PublishTagsActivity$$ViewBinder<T extends com.quatarel.moland.ui.PublishTagsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the source; the
    // quoted text names the field and the method, so the failure says which binding broke.
    view = finder.findRequiredView(source, R.id.rlClose, "field 'rlClose' and method 'onClick'");
    target.rlClose = finder.castView(view, R.id.rlClose, "field 'rlClose'");
    // Both listeners pass the clicked view to the one onClick, which tells the two buttons apart
    // by view id; the debouncing base class lets only the first of rapid repeated clicks through.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvComplete, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = finder.castView(view, R.id.tvComplete, "field 'tvComplete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvFeatures, "field 'tvFeatures'");
    target.tvFeatures = finder.castView(view, R.id.tvFeatures, "field 'tvFeatures'");
    view = finder.findRequiredView(source, R.id.tvBrand, "field 'tvBrand'");
    target.tvBrand = finder.castView(view, R.id.tvBrand, "field 'tvBrand'");
    view = finder.findRequiredView(source, R.id.tvCurrency, "field 'tvCurrency'");
    target.tvCurrency = finder.castView(view, R.id.tvCurrency, "field 'tvCurrency'");
    view = finder.findRequiredView(source, R.id.etPrice, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.etPrice, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.tvNationalCity, "field 'tvNationalCity'");
    target.tvNationalCity = finder.castView(view, R.id.tvNationalCity, "field 'tvNationalCity'");
    view = finder.findRequiredView(source, R.id.tvPurchasePlace, "field 'tvPurchasePlace'");
    target.tvPurchasePlace = finder.castView(view, R.id.tvPurchasePlace, "field 'tvPurchasePlace'");
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to
    // their views.
    target.rlClose = null;
    target.tvComplete = null;
    target.tvFeatures = null;
    target.tvBrand = null;
    target.tvCurrency = null;
    target.etPrice = null;
    target.tvNationalCity = null;
    target.tvPurchasePlace = null;
  }
}
