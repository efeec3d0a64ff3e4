/*
 * Fragment that only inflates the fragment_main_dynamic layout and returns it; onViewCreated just
 * calls the superclass, so no views are looked up, no listeners are attached and no data is loaded
 * here.
 */
package com.solderio.youeryuan.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solderio.youeryuan.R;

/**
 * 主界面 动态 fragment
 */


public class Fragment_Main_Dynamic extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_dynamic,container,false);
        return view ;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
