package com.quatarel.moland.ui.fragment;

/**
 * Page FindFragment opens in its container (see FindFragment.onClick).
 */
public class VideoDescription extends BaseFragment {
}
