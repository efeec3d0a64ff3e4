/*
 * Base class for fragments whose view comes from a single subclass-built method. The host activity
 * is kept in ctx when the fragment attaches, and onCreateView simply returns what addview builds.
 */
package com.solderio.youeryuan.huiben.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public Activity ctx;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflater, container and saved state are ignored; the subclass builds and returns its
        // whole view.
        return addview();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Saved on attach, so subclasses can use ctx from then on.
        this.ctx = activity;
    }

    public abstract View addview();
}
