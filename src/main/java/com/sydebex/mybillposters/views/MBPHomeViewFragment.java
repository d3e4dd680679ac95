/*
 * Shows the home screen layout as a fragment and lets a view in it ask the hosting main activity
 * to open its side drawer.
 */
package com.sydebex.mybillposters.views;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydebex.mybillposters.R;

public class MBPHomeViewFragment extends Fragment
{
    /**
     * A Uri built with only its fragment part set, holding this class's simple name.
     */
    public static final Uri TAG = new Uri.Builder().fragment(MBPHomeViewFragment.class.getSimpleName()).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_mbp_home, container, false);
    }
    public void onClickSideMenuOpen(View v){
       // The host is cast without a check, so this works only while attached to an
       // MBPMainActivity; any other host throws ClassCastException.
       MBPMainActivity mainActivity = (MBPMainActivity) getActivity();
         mainActivity.openDrawer();
    }
}
