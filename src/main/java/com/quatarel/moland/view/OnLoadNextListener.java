/*
 * Single callback, onLoadNext, with no arguments or result.
 */
package com.quatarel.moland.view;

public interface OnLoadNextListener {
    void onLoadNext();
}
