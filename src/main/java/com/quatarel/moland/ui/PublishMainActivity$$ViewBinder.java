/*
 * Connects a PublishMainActivity to its inflated layout by finding fourteen views by resource id,
 * casting each into the matching activity field, and routing clicks on seven of them to the
 * activity's single onClick(View). The bind and unbind calls form a pair: bind fills the fields
 * and attaches listeners, and unbind clears the same fields again. The description strings are
 * passed along for the finder's error reporting when a lookup or cast fails.
 */
package com.quatarel.moland.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;
import com.quatarel.moland.view.ClipSquareImageView;
import com.quatarel.moland.view.SlideBottomPanel;
import com.quatarel.moland.view.TFGridView;

/**
 * The type parameter lets the same binder fill a PublishMainActivity or any subclass that inherits
 * these package-visible fields.
 */
public class PublishMainActivity$$ViewBinder<T extends com.quatarel.moland.ui.PublishMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call attaches to the view
    // fetched just above it.
    View view;
    view = finder.findRequiredView(source, R.id.rlClose, "field 'rlClose' and method 'onClick'");
    target.rlClose = finder.castView(view, R.id.rlClose, "field 'rlClose'");
    // ButterKnife's debouncing listener filters rapid repeated taps and then calls doClick, so a
    // double tap does not run onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvNext, "field 'tvNext' and method 'onClick'");
    target.tvNext = finder.castView(view, R.id.tvNext, "field 'tvNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The layout id is main while the field is llMain; the description names the field so any
    // error report points at the Java side.
    view = finder.findRequiredView(source, R.id.main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.main, "field 'llMain'");
    // Views with no click listener here, such as the panel, grid, crop view and popup list, are
    // wired up by the activity itself.
    view = finder.findRequiredView(source, R.id.sbv, "field 'sbv'");
    target.sbv = finder.castView(view, R.id.sbv, "field 'sbv'");
    view = finder.findRequiredView(source, R.id.gvAlbums, "field 'gvAlbums'");
    target.gvAlbums = finder.castView(view, R.id.gvAlbums, "field 'gvAlbums'");
    view = finder.findRequiredView(source, R.id.ivCropImage, "field 'ivCropImage'");
    target.ivCropImage = finder.castView(view, R.id.ivCropImage, "field 'ivCropImage'");
    view = finder.findRequiredView(source, R.id.ivProportion, "field 'ivProportion'");
    target.ivProportion = finder.castView(view, R.id.ivProportion, "field 'ivProportion'");
    view = finder.findRequiredView(source, R.id.rlRotate, "field 'rlRotate' and method 'onClick'");
    target.rlRotate = finder.castView(view, R.id.rlRotate, "field 'rlRotate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlAlbumOpen, "field 'rlAlbumOpen' and method 'onClick'");
    target.rlAlbumOpen = finder.castView(view, R.id.rlAlbumOpen, "field 'rlAlbumOpen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlProportion, "field 'rlProportion' and method 'onClick'");
    target.rlProportion = finder.castView(view, R.id.rlProportion, "field 'rlProportion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlBottom, "field 'rlBottom' and method 'onClick'");
    target.rlBottom = finder.castView(view, R.id.rlBottom, "field 'rlBottom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rlPopWindow, "field 'rlPopWindow'");
    target.rlPopWindow = finder.castView(view, R.id.rlPopWindow, "field 'rlPopWindow'");
    view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
    target.listview = finder.castView(view, R.id.listview, "field 'listview'");
  }

  @Override
  public void unbind(T target) {
    target.rlClose = null;
    target.tvTitle = null;
    target.tvNext = null;
    target.llMain = null;
    target.sbv = null;
    target.gvAlbums = null;
    target.ivCropImage = null;
    target.ivProportion = null;
    target.rlRotate = null;
    target.rlAlbumOpen = null;
    target.rlProportion = null;
    target.rlBottom = null;
    target.rlPopWindow = null;
    target.listview = null;
  }
}
