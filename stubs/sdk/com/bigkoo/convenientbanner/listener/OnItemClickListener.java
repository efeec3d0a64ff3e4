/* Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner, not served): a click on the banner page at position. */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
