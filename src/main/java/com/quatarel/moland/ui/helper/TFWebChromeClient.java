package com.quatarel.moland.ui.helper;

import android.webkit.WebChromeClient;

/**
 * Chrome client shared by the app's WebViews; alerts and progress keep the defaults.
 */
public class TFWebChromeClient extends WebChromeClient {
}
