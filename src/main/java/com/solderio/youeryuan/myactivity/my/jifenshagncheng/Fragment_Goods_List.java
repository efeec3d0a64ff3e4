/*
 * Fragment subclass in this package that declares no members.
 */
package com.solderio.youeryuan.myactivity.my.jifenshagncheng;

import androidx.fragment.app.Fragment;

public class Fragment_Goods_List extends Fragment {
}
