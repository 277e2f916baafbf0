package com.quatarel.moland.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * A fragment that hosts child fragments in its own root view.
 */
public class BaseContainerFragment extends BaseFragment {

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.replace(getView().getId(), fragment);
        transaction.commit();
    }
}
