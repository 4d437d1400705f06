/*
 * Fragment that only inflates the nav-drawer layout as its view. It passes false for attachToRoot
 * because the fragment manager adds the view to the container itself.
 */
package com.ellato.articlespinnerrewriter.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ellato.articlespinnerrewriter.R;

public class NavDrawerFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_nav_drawer, container, false);
    }
}
