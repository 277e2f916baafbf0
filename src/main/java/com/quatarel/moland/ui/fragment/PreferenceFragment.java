/*
 * Subclasses the framework PreferenceFragment, overriding only onCreate to call the superclass.
 */
package com.quatarel.moland.ui.fragment;

import android.os.Bundle;

public class PreferenceFragment extends android.preference.PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
