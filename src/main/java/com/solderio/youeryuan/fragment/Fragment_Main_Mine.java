/*
 * Shows the My tab by inflating its fixed layout. It sets up no views, data or listeners, and
 * onViewCreated only passes the call through to the base Fragment.
 */
package com.solderio.youeryuan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solderio.youeryuan.R;

/**
 * 我的
 */

public class Fragment_Main_Mine extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds it to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main_mine, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
