/*
 * Builds one page of a grid menu inside a host Activity. The constructor only stores the labels,
 * icons, page number and yuan value, and initViews() inflates the basemenu layout, fills its grid
 * via the inner MyAdapter and attaches the click routing. The page number (1 or 2) decides which
 * screen each position opens and which single cell shows yuan as a badge. Callers must create the
 * object and then call initViews(), whose returned view is also stored in the view field.
 */
package com.solderio.youeryuan.modify;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderio.youeryuan.MessageActivity;
import com.solderio.youeryuan.R;
import com.solderio.youeryuan.TeachingPlanActivity;
import com.solderio.youeryuan.activity.BookBorrowActivity;
import com.solderio.youeryuan.activity.DamageListActivity;
import com.solderio.youeryuan.dhsdk.DevicelistActivity;
import com.solderio.youeryuan.huiben.activity.Activity_JIangTang;
import com.solderio.youeryuan.listactivity.BanjiXiangCe_Activity;
import com.solderio.youeryuan.listactivity.BaoBao_Activity;
import com.solderio.youeryuan.listactivity.KeHou_Activity;
import com.solderio.youeryuan.listactivity.ShiPu_Activity;
import com.solderio.youeryuan.listactivity.Xiaoyuan_Activity;
import com.solderio.youeryuan.listactivity.XueFei_Activity;
import com.solderio.youeryuan.myactivity.Web_Activity;
import com.solderio.youeryuan.myactivity.my.ChuQin_Activity;
import com.solderio.youeryuan.view.MyGridView;

public class BasePager2 {
    public View view;
    public String[] desc;
    public int[] imageids;
    private Activity activity;
    /**
     * Assigned only in initViews(), so it stays null until then.
     */
    public MyGridView gv;
    /**
     * Only 1 and 2 are handled: any other value leaves taps inert and the badge's visibility
     * untouched in getView.
     */
    private int page;
    /**
     * Shown as badge text on one cell per page; a value of 0 hides the badge on every cell.
     */
    private int yuan;
    private int dp;

    /**
     * Stores references only. desc and imageids must line up by index, and imageids needs at least
     * desc.length entries, because getView indexes both arrays with the same position.
     */
    public BasePager2(Activity activity, String[] desc, int[] imageids, int page,
                      int yuan, int dp) {
        super();
        this.activity = activity;
        this.desc = desc;
        this.imageids = imageids;
        this.page = page;
        this.yuan = yuan;
        this.dp = dp;
        Log.d("yuan--------", yuan + "");
    }

    public View initViews() {

        // No parent is given to the inflater, so attaching the result is left to the caller.
        view = View.inflate(activity, R.layout.basemenu, null);
        gv = (MyGridView) view.findViewById(R.id.gv_menu);
        gv.setAdapter(new MyAdapter());
        // Each position opens a fixed screen, so the switches must change together with any
        // reordering of desc or imageids. Positions outside the listed cases are ignored.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                if (page == 1) {
                    switch (position) {
                        case 0:
                            activity.startActivity(new Intent(activity, DevicelistActivity.class));
                            break;
                        case 1:
                            // Request code 104 sends the result to the host activity's
                            // onActivityResult; this is also the page 1 badge cell.
                            activity.startActivityForResult(new Intent(activity, XueFei_Activity.class), 104);
                            break;
                        case 2:
                            activity.startActivity(new Intent(activity, ChuQin_Activity.class));
                            break;
                        case 3:
                            activity.startActivity(new Intent(activity, BaoBao_Activity.class));
                            break;
                        case 4:
                            // Uses request code 1, so the host activity receives this screen's
                            // result under that code.
                            activity.startActivityForResult(new Intent(activity, BookBorrowActivity.class), 1);
                            break;
                        case 5:
                            activity.startActivity(new Intent(activity, Activity_JIangTang.class));
                            break;

                        case 6:
                            Intent intent0 = new Intent(activity,
                                    Web_Activity.class);
                            // Passes a fixed url and "flay" set to "1"; Web_Activity decides what
                            // they mean.
                            intent0.putExtra("url", "http://m.4399er.com/gushi/");
                            intent0.putExtra("flay", "1");
                            activity.startActivity(intent0);
                            break;
                        case 7:
                            Intent intent = new Intent(activity,
                                    DamageListActivity.class);
                            activity.startActivity(intent);
                            break;
                    }
                } else if (page == 2) {
                    switch (position) {
                        case 0:
                            activity.startActivity(new Intent(activity, ShiPu_Activity.class));
                            break;
                        case 1:
                            activity.startActivity(new Intent(activity, MessageActivity.class));
                            break;
                        case 2:
                            activity.startActivity(new Intent(activity, BanjiXiangCe_Activity.class));
                            break;
                        case 3:
                            activity.startActivity(new Intent(activity, Xiaoyuan_Activity.class));
                            break;
                        case 4:
                            // Shares request code 104 with page 1's position 1 and is the page 2
                            // badge cell.
                            activity.startActivityForResult(new Intent(activity, KeHou_Activity.class), 104);
                            break;
                        case 5:
                            activity.startActivity(new Intent(activity, TeachingPlanActivity.class));
                            break;
                        case 6:
                            Intent in = new Intent(activity,
                                    Web_Activity.class);
                            // Sends only "flay", without a "url" extra.
                            in.putExtra("flay", "schoolintroduce");
                            activity.startActivity(in);
                            break;
                    }
                }
            }
        });
        return view;
    }

    /**
     * 功能菜单的适配器
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Only desc sets the item count; imageids is never compared against it.
            return desc.length;
        }

        @Override
        public Object getItem(int position) {
            return desc[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Views are reused: a cell is inflated and its children looked up once, when
            // convertView is null, then the holder stored as its tag is read back on later calls.
            MyViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.grid_item_menu, null);
                holder = new MyViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.descc = (TextView) convertView.findViewById(R.id.desc);
                holder.tv_cl = (TextView) convertView.findViewById(R.id.tv_cl);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            holder.img.setImageResource(imageids[position]);
            // Adding "" makes a null label display as the text "null".
            holder.descc.setText(desc[position] + "");
            // Every branch sets tv_cl's visibility, since a recycled cell may still show a badge
            // from its previous position. Example: on page 2 with yuan 5, position 4 shows "5" and
            // the other positions hide it; yuan 0 hides it at position 4 too.
            if (page == 1) {
                if (position == 1 && yuan != 0) {
                    holder.tv_cl.setText(yuan + "");
                    holder.tv_cl.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_cl.setVisibility(View.GONE);
                }
            } else if (page == 2) {
                if (position == 4 && yuan != 0) {
                    holder.tv_cl.setText(yuan + "");
                    holder.tv_cl.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_cl.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

    }

    /**
     * holder封装类
     */
    class MyViewHolder {
        ImageView img;
        TextView descc;
        /**
         * Badge text view, driven entirely by getView.
         */
        TextView tv_cl;
    }
}
