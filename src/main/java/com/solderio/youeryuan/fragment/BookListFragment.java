/*
 * Shows the school bags that can be borrowed as a vertical list, with each row holding a
 * three-column grid of that bag's books, and lets the user search, reset and reserve a bag.
 * onActivityCreated shows a progress dialog and fetches the bag list with the stored token. When
 * the reply's error code is 1, the fragment keeps the full list in data and hands it to the row
 * adapter. flush filters that list by bag number or book name, and refresh puts the full list
 * back. Both go through the adapter's setData, so data stays the unfiltered source. Reserving
 * posts the bag number; on success it marks the bag borrowed and sets a backToHome flag.
 */
package com.solderio.youeryuan.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.bean.BookList_Entity;
import com.solderio.youeryuan.huiben.activity.Activity_BookContent;
import com.solderio.youeryuan.utils.Constant;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ShareUtil;
import com.solderio.youeryuan.utils.XImageUtils;
import com.solderio.youeryuan.view.MyProgressDialog;
import com.solderio.youeryuan.view.MyRecyclerView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 待借阅的书籍列表
 *
 */

public class BookListFragment extends Fragment {
    /**
     * Outer list of bags. It is found in onViewCreated but only gets a layout manager and adapter
     * after the first successful load.
     */
    private RecyclerView rlv;
    /**
     * Full, unfiltered bag list from the last successful load. It is null until then, and flush
     * treats that as having no books.
     */
    private List<BookList_Entity.DataBean> data;
    /**
     * Row adapter. It is null until the first successful load, which is why refresh checks it.
     */
    private BookListAdapter adapter;
    /**
     * Loading dialog. showProgress creates it once, and it is dismissed when the list request
     * finishes.
     */
    private MyProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booklist, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rlv = (RecyclerView) view.findViewById(R.id.rlv);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog is shown before the request starts so that onFinished has one to dismiss.
        showProgress();
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The token saved under TOKEN goes with the request as a query parameter; a fixed fallback
        // is sent when none is stored.
        String token = PrefUtils.getString(getActivity(), "TOKEN", "00000");
        String url = "http://api.example:8080/ParentService/SchoolBagController/findSchoolBagWithBookInfo?token=" + token;
        RequestParams params = new RequestParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Gson maps the whole reply onto BookList_Entity. An error_code of 1 means bags
                // were found; any other code leaves the list empty with no message.
                BookList_Entity bookList_entity = new Gson().fromJson(result, BookList_Entity.class);
                int error_code = bookList_entity.getError_code();
                if (error_code == 1) {
                    //找到书包
                    data = bookList_entity.getData();
                    // The layout manager and adapter are both set here, so the list shows nothing
                    // until a load succeeds. A later successful load replaces the adapter with a
                    // new one.
                    rlv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                    adapter = new BookListAdapter(data);
                    rlv.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // The fragment may have left its activity by the time the callback runs, so the
                // toast first checks for a context.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the dialog is closed on each outcome.
                pd.dismiss();
            }
        });
    }

    /**
     * 根据关键词搜索刷新界面
     */
    public void flush(String keystring) {
        // Search always works on the full data list, not on what is shown, so each search starts
        // again from every bag. With nothing loaded, it only shows a warning.
        if (data == null || data.isEmpty()) {
            Toast.makeText(getActivity(), "还没有任何书籍哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // Matches are case-insensitive substring checks. For example, the keyword ab keeps a bag
        // numbered XAB1, and also a bag holding a book titled Abc.
        List<BookList_Entity.DataBean> newDatas = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            BookList_Entity.DataBean dataBean = data.get(i);
            //根据书包号搜索
            if (dataBean.getSchoolbagbhao().toUpperCase().contains(keystring.toUpperCase())) {
                newDatas.add(dataBean);
                // A bag that already matches by number is added once, and its books are not
                // checked.
                continue;
            }
            //根据书名搜索
            List<BookList_Entity.DataBean.BooksBean> books = dataBean.getBooks();
            boolean matchBookName = false;
            // One matching title is enough, so the loop stops at the first hit and the bag is
            // added only once.
            for (BookList_Entity.DataBean.BooksBean booksBean : books) {
                if (booksBean.getBookname().toUpperCase().contains(keystring.toUpperCase())) {
                    matchBookName = true;
                    break;
                }
            }
            if (matchBookName) {
                newDatas.add(dataBean);
                continue;
            }
        }

        // When nothing matches, only a toast appears and the adapter is left alone, so the
        // previous results stay on screen.
        if (newDatas.isEmpty()) {
            Toast.makeText(getActivity(), "没有搜索到任何信息", Toast.LENGTH_SHORT).show();
        } else {
            adapter.setData(newDatas);
        }
    }

    /**
     * 重新显示全部数据
     */
    public void refresh() {
        if (adapter != null) {
            // Restores the full list after a search. Before the first successful load there is no
            // adapter, so this does nothing.
            adapter.setData(data);
        }
    }

    /**
     * 弹出借书失败提示框
     */
    private void showDialog(String msg) {
        // Shows the server's message in a dialog that can't be cancelled, so the user must close
        // it with the button.
        new AlertDialog.Builder(getActivity()).setTitle("借书失败").setMessage(msg).setNegativeButton("确定", null).setCancelable(false).create().show();
    }

    /**
     * 展示进度条
     */
    private void showProgress() {
        // Reuses one dialog across calls instead of building a new one each time.
        if (pd == null) {
            pd = new MyProgressDialog(getActivity(), R.style.dialog);
        }
        pd.show();
    }

    /**
     * Binds one row per bag: bag number, borrow button and a nested grid of that bag's books. It
     * holds its own list reference, so setData can switch between the full and filtered lists
     * without touching the fragment's data.
     */
    private class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookListViewHolder> {
        private List<BookList_Entity.DataBean> data;

        public BookListAdapter(List<BookList_Entity.DataBean> data) {
            this.data = data;
        }

        @Override
        public BookListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.fragment_booklist_item, parent, false);
            BookListViewHolder bookListViewHolder = new BookListViewHolder(view);
            return bookListViewHolder;
        }

        @Override
        public void onBindViewHolder(BookListViewHolder holder, int position) {
            final BookList_Entity.DataBean dataBean = data.get(position);
            final String schoolbagbhao = dataBean.getSchoolbagbhao();
            holder.tv_bagName.setText("书包号：" + schoolbagbhao);
            // A value of 1 means borrowed and shows a borrowed label with the tv_false background.
            // A value of 0 means available and shows the borrow label with tv_true.
            final int isborrowed = dataBean.getIsborrowed();
            if (isborrowed == 1) {
                holder.tv_borrow.setText("已借阅");
                holder.tv_borrow.setBackgroundResource(R.drawable.tv_false);
            } else if (isborrowed == 0) {
                holder.tv_borrow.setText("借阅");
                holder.tv_borrow.setBackgroundResource(R.drawable.tv_true);
            }

            // The listener captures this row's bag and borrow state when the row is bound. After a
            // successful reservation the row is rebound, so later taps see state 1 and return at
            // once.
            holder.tv_borrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 已借阅，不能再借
                     */
                    if (isborrowed == 1) {
                        return;
                    }
                    // The bag's book titles are listed in the confirm dialog. setItems gets no
                    // listener, so only the confirm button starts a reservation.
                    List<BookList_Entity.DataBean.BooksBean> books = dataBean.getBooks();
                    String[] bookNames = new String[books.size()];
                    for (int i = 0; i < books.size(); i++) {
                        bookNames[i] = books.get(i).getBookname();
                    }
                    //确认借阅
                    new AlertDialog.Builder(getActivity()).setTitle("您确定选择" + schoolbagbhao + "号书包吗？").setItems(bookNames, null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reservation is a form POST carrying the same stored token and
                            // this bag's number.
                            RequestParams params = new RequestParams("http://api.example:8080/ParentService/SchoolBagController/reservationSchoolBag");
                            String token = PrefUtils.getString(getActivity(), "TOKEN", "00000");
                            params.addBodyParameter("token", token);
                            params.addBodyParameter("schoolbagbhao", schoolbagbhao);
                            x.http().post(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    Log.d("result----", result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        // optInt returns 0 when error_code is absent, so a reply
                                        // without that field counts as a failure and its message
                                        // is shown in the failure dialog.
                                        int error_code = jsonObject.optInt("error_code");
                                        String message = jsonObject.optString("message");
                                        if (error_code != 1) {
                                            showDialog(message);
                                        } else {
                                            // The bean is changed in place, and the full list and
                                            // any filtered list hold the same objects, so both see
                                            // it as borrowed. The notify rebinds the rows to show
                                            // the new label.
                                            dataBean.setIsborrowed(1);
                                            BookListAdapter.this.notifyDataSetChanged();
                                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                            //预约成功
                                            ShareUtil.putboolean("backToHome", true);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A reply that isn't valid JSON is reported like a network
                                        // error.
                                        if (getActivity() != null) {
                                            Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    ex.printStackTrace();
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onCancelled(CancelledException cex) {

                                }

                                // No progress dialog is shown for a reservation, so there is
                                // nothing to close here.
                                @Override
                                public void onFinished() {

                                }
                            });
                        }
                    }).setNegativeButton("取消", null).create().show();
                }
            });

            // Each bind builds a new grid adapter for this bag's books, with three per line.
            List<BookList_Entity.DataBean.BooksBean> books = dataBean.getBooks();
            holder.rlv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            SchoolBagAdapter schoolBagAdapter = new SchoolBagAdapter(books);
            holder.rlv.setAdapter(schoolBagAdapter);
        }

        @Override
        public int getItemCount() {
            // A null list, such as a load whose data field was absent, shows zero rows.
            return data != null ? data.size() : 0;
        }

        public void setData(List<BookList_Entity.DataBean> newData) {
            // Only the reference is swapped and the list is not copied. Changes made to the same
            // beans therefore show up after a rebind.
            this.data = newData;
            notifyDataSetChanged();
        }

        class BookListViewHolder extends RecyclerView.ViewHolder {

            private final TextView tv_bagName;
            private final TextView tv_borrow;
            /**
             * Nested grid of the bag's books. It uses the same id as the fragment's list but is
             * looked up inside the row layout.
             */
            private final MyRecyclerView rlv;

            public BookListViewHolder(View itemView) {
                super(itemView);
                tv_bagName = (TextView) itemView.findViewById(R.id.tv_bagName);
                tv_borrow = (TextView) itemView.findViewById(R.id.tv_borrow);
                rlv = (MyRecyclerView) itemView.findViewById(R.id.rlv);
            }
        }

        /**
         * Shows one cell per book in a bag: cover, title, and age group with category. Tapping a
         * cell opens that book's content screen.
         */
        private class SchoolBagAdapter extends RecyclerView.Adapter<SchoolBagAdapter.SchoolBagViewHolder> {
            private final List<BookList_Entity.DataBean.BooksBean> list;

            public SchoolBagAdapter(List<BookList_Entity.DataBean.BooksBean> list) {
                this.list = list;
            }

            @Override
            public SchoolBagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.fragment_booklist_item_item, parent, false);
                SchoolBagViewHolder viewHolder = new SchoolBagViewHolder(view);
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(SchoolBagViewHolder holder, int position) {
                BookList_Entity.DataBean.BooksBean bookChildEntity = list.get(position);
                String booklogourl = bookChildEntity.getBooklogourl();
                // The cover address is the SBOOK prefix joined with the book's logo path, and
                // XImageUtils loads it into the image view.
                String url = Constant.URL.SBOOK + booklogourl;
                XImageUtils.display(holder.iv_imgSrc, url);
                String bookname = bookChildEntity.getBookname();
                holder.tv_bookName.setText(bookname);
                String agegroup = bookChildEntity.getAgegroup();
                String bookcategory = bookChildEntity.getBookcategory();
                // Shown as age group, then a slash, then category, for example 3-4/Story.
                String bookType = agegroup + "/" + bookcategory;
                holder.tv_bookType.setText(bookType);

                holder.ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), Activity_BookContent.class);
                        // The id is turned into a String before it is put under bookid, so the
                        // receiving activity reads it as a String extra.
                        intent.putExtra("bookid", "" + bookChildEntity.getBookid());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // A null book list gives an empty grid.
                return list != null ? list.size() : 0;
            }

            class SchoolBagViewHolder extends RecyclerView.ViewHolder {

                private final LinearLayout ll_container;
                private final ImageView iv_imgSrc;
                private final TextView tv_bookName;
                private final TextView tv_bookType;

                public SchoolBagViewHolder(View itemView) {
                    super(itemView);
                    ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
                    iv_imgSrc = (ImageView) itemView.findViewById(R.id.iv_imgSrc);
                    tv_bookName = (TextView) itemView.findViewById(R.id.tv_bookName);
                    tv_bookType = (TextView) itemView.findViewById(R.id.tv_bookType);
                }
            }
        }
    }
}
