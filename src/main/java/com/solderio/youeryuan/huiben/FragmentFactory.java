/*
 * Builds the fragment for each position and caches it in a static map, so repeated calls for the
 * same position return the same instance. Position 0 depends on the stored roleNo, while positions
 * 1 to 3 always map to fixed fragment classes. Any other position returns null and nothing is
 * cached. clearFragment empties the cache, so the next calls build fresh fragments.
 */
package com.solderio.youeryuan.huiben;

import androidx.fragment.app.Fragment;

import com.solderio.youeryuan.fragment.MainFragment;
import com.solderio.youeryuan.fragment.PrimaryFragment;
import com.solderio.youeryuan.huiben.fragment.MemBers_Fragment;
import com.solderio.youeryuan.huiben.fragment.RecordFragment;
import com.solderio.youeryuan.modify.fragment.Dongtai_Fragment;
import com.solderio.youeryuan.utils.ShareUtil;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {

    public static Map<Integer, Fragment> mFragments = new HashMap<>();

    public static Fragment createFragment(int position) {
        Fragment baseFragment = mFragments.get(position);
        if (baseFragment == null) {
            if (position == 0) {
                // roleNo is read only when position 0 is first built; a cached fragment stays in
                // use even if the role changes, until clearFragment is called. Role 2 gives
                // PrimaryFragment, while 1, a missing value (-1) or any other value gives
                // MainFragment.
                int roleNo = ShareUtil.getInt("roleNo", -1);
                switch (roleNo) {
                    case 1:
                        baseFragment = new MainFragment();
                        break;
                    case 2:
                        baseFragment = new PrimaryFragment();
                        break;
                    default:
                        baseFragment = new MainFragment();
                        break;
                }
            } else if (position == 1) {
                baseFragment = new RecordFragment();
            } else if (position == 2) {
                baseFragment = new Dongtai_Fragment();
            } else if (position == 3) {
                baseFragment = new MemBers_Fragment();
            }
            if (baseFragment != null) {
                mFragments.put(position, baseFragment);
            }
        }

        return baseFragment;
    }

    public static void clearFragment() {
        mFragments.clear();
    }
}
