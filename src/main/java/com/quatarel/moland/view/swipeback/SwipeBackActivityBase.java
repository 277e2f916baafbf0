/*
 * Contract for an activity to expose its SwipeBackLayout, toggle swipe-back and scroll to finish.
 */
package com.quatarel.moland.view.swipeback;

public interface SwipeBackActivityBase {
	public abstract SwipeBackLayout getSwipeBackLayout();

	public abstract void setSwipeBackEnable(boolean enable);
	
	public void scrollToFinishActivity();
}
