/*
 * Binds the profile screen's view fields to views found in the source by resource id, and sends
 * clicks on the back row, the four editable rows and the avatar to the target's single onClick,
 * which tells them apart by view id. bind must run before any of these fields is read. unbind
 * clears every field that bind set.
 */
package com.quatarel.moland.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quatarel.moland.R;

public class PersonalActivity$$ViewBinder<T extends com.quatarel.moland.ui.PersonalActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView fails when the id is absent from the source. The quoted text names the
     * field, and the method where one is also bound, for that error. castView then assigns the
     * view as the field's declared type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener captures only target, so reassigning
        // view afterwards does not change which handler runs.
        View view;
        view = finder.findRequiredView(source, R.id.rlBack, "field 'rlBack' and method 'onClick'");
        target.rlBack = finder.castView(view, R.id.rlBack, "field 'rlBack'");
        // The debouncing listener drops a click that arrives while another click is still being
        // handled, so a fast double tap opens one dialog or screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
        target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
        view = finder.findRequiredView(source, R.id.llNickName, "field 'llNickName' and method 'onClick'");
        target.llNickName = finder.castView(view, R.id.llNickName, "field 'llNickName'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvArea, "field 'tvArea'");
        target.tvArea = finder.castView(view, R.id.tvArea, "field 'tvArea'");
        view = finder.findRequiredView(source, R.id.llArea, "field 'llArea' and method 'onClick'");
        target.llArea = finder.castView(view, R.id.llArea, "field 'llArea'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvSex, "field 'tvSex'");
        target.tvSex = finder.castView(view, R.id.tvSex, "field 'tvSex'");
        view = finder.findRequiredView(source, R.id.llSex, "field 'llSex' and method 'onClick'");
        target.llSex = finder.castView(view, R.id.llSex, "field 'llSex'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvDesc, "field 'tvDesc'");
        target.tvDesc = finder.castView(view, R.id.tvDesc, "field 'tvDesc'");
        view = finder.findRequiredView(source, R.id.llDesc, "field 'llDesc' and method 'onClick'");
        target.llDesc = finder.castView(view, R.id.llDesc, "field 'llDesc'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar' and method 'onClick'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The loading animator gets no listener. It is only started and stopped by the activity
        // around server calls.
        view = finder.findRequiredView(source, R.id.loadingAnimator, "field 'loadingAnimator'");
        target.loadingAnimator = finder.castView(view, R.id.loadingAnimator, "field 'loadingAnimator'");
    }

    /**
     * Nulls the same eleven fields bind assigned. The click listeners stay attached to the views
     * themselves.
     */
    @Override public void unbind(T target) {
        target.rlBack = null;
        target.tvNickName = null;
        target.llNickName = null;
        target.tvArea = null;
        target.llArea = null;
        target.tvSex = null;
        target.llSex = null;
        target.tvDesc = null;
        target.llDesc = null;
        target.ivAvatar = null;
        target.loadingAnimator = null;
    }
}
