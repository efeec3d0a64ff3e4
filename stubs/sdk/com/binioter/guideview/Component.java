/*
 * Stand-in for binioter's GuideView (com.binioter.guideview, jcenter only): a view shown beside the
 * highlighted target. getAnchor: 1 left of it, 2 right, 3 below, 4 above, 5 over it; getFitPosition:
 * 16 aligned with the target's start, 32 with its end, 48 centred on it; then moved by the offsets (dp).
 */
package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

public interface Component {
    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}
