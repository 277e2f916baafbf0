/*
 * Binds the note editor's close button, complete button and text field to fields of
 * PublishContentActivity. bind finds each view by id, casts it and stores it on the target, and it
 * hooks the close and complete views to the activity's onClick. unbind clears the same three
 * fields.
 */
package com.quatarel.moland.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;

public class PublishContentActivity$$ViewBinder<T extends com.quatarel.moland.ui.PublishContentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id fails here, and the message names the field and the click method.
    view = finder.findRequiredView(source, R.id.rlClose, "field 'rlClose' and method 'onClick'");
    target.rlClose = finder.castView(view, R.id.rlClose, "field 'rlClose'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvComplete, "field 'tvComplete' and method 'onClick'");
    target.tvComplete = finder.castView(view, R.id.tvComplete, "field 'tvComplete'");
    // Debounced like the close view, so a quick double tap on complete reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.etAddContent, "field 'etAddContent'");
    target.etAddContent = finder.castView(view, R.id.etAddContent, "field 'etAddContent'");
  }

  /**
   * The click listeners are not removed; only the fields are cleared.
   */
  @Override public void unbind(T target) {
    target.rlClose = null;
    target.tvComplete = null;
    target.etAddContent = null;
  }
}
