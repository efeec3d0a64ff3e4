/*
 * Shows a child's school bag borrowing history, where each record holds its own nested list of
 * books. onCreate sets up the toolbar and the outer RecyclerView, then loadData posts a request
 * carrying the stored token. A response flag of 1 stores the parsed records in historyBookList and
 * attaches a SchoolBagAdapter, whose rows each build a BookListAdapter over that record's books. A
 * flag of 2 sends the user to the login screen instead, and tapping a book opens its content
 * screen by id.
 */
package com.solderio.youeryuan.huiben.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.activity.LogInActivity;
import com.solderio.youeryuan.bean.SchoolBagListEntity;
import com.solderio.youeryuan.contants.GlobalContants;
import com.solderio.youeryuan.utils.PrefUtils;
import com.solderio.youeryuan.utils.ToastUtil3;
import com.solderio.youeryuan.utils.XImageUtils;
import com.solderio.youeryuan.view.MyRecyclerView;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MySchoolBag extends AppCompatActivity {

    private RecyclerView rlv;
    private TextView tv_readCount;
    /**
     * Set only by a successful response with flag 1 and null until then, which getItemCount treats
     * as zero rows.
     */
    private List<SchoolBagListEntity.HistoryBookListBean> historyBookList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.schoolbag_activity);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // A blank title keeps the bar from showing the activity label that setSupportActionBar
        // would otherwise display.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow simply closes this screen rather than navigating to a parent activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        tv_readCount = (TextView) findViewById(R.id.tv_readCount);
        rlv = (RecyclerView) findViewById(R.id.rlv);
        // Vertical list with a divider between borrowing records.
        rlv.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        rlv.setLayoutManager(new LinearLayoutManager(this));

        // No adapter is set until the response arrives, so the list starts empty.
        loadData();
    }

    /**
     * Builds the URL from the token saved in preferences under TOKEN, or a fixed default when none
     * is stored, plus code 5010. It then posts the request, and the callback picks what to show
     * from the response flag.
     */
    private void loadData() {
        String s = "http://app.school-service.example:8080/ParentService/StudentBookHouseCtrl?"+"Token=" +
                PrefUtils.getString(MySchoolBag.this, "TOKEN", "00000")+ "&code=5010";
        RequestParams params = new RequestParams(s);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Parses the whole body into SchoolBagListEntity. A flag other than 1 or 2 matches
                // no case and leaves the screen unchanged.
                SchoolBagListEntity schoolBagListEntity = new Gson().fromJson(result,SchoolBagListEntity.class);
                int flag = schoolBagListEntity.getFlag();
                switch (flag) {
                    case 1:
                        historyBookList = schoolBagListEntity.getHistoryBookList();
                        // Shows how many records came back; for example, 3 records put the number
                        // 3 inside the fixed text.
                        tv_readCount.setText("已读"+historyBookList.size()+"包");
                        // A fresh adapter is attached on each success and reads the list just
                        // stored in historyBookList.
                        SchoolBagAdapter adapter = new SchoolBagAdapter();
                        rlv.setAdapter(adapter);
                        break;
                    case 2:
                        // Flag 2 is handled as a login problem: show the message, then open the
                        // login screen.
                        ToastUtil3.showToast(MySchoolBag.this, R.string.login_exception);
                        Intent intent = new Intent(MySchoolBag.this, LogInActivity.class);
                        // CLEAR_TOP drops activities above an existing login screen in the task,
                        // and NEW_TASK allows it to start in a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only shows a short toast, and the list keeps whatever it showed
                // before.
                Toast.makeText(MySchoolBag.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Outer adapter with one row per borrowing record, read from historyBookList by position.
     */
    private class SchoolBagAdapter extends RecyclerView.Adapter<SchoolBagAdapter.SchoolBagViewHolder> {

        @Override
        public SchoolBagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.schoolbag_activity_item,parent, false);
            SchoolBagViewHolder sbvh = new SchoolBagViewHolder(view);
            return sbvh;
        }

        @Override
        public void onBindViewHolder(SchoolBagViewHolder viewholder, int position) {
            SchoolBagListEntity.HistoryBookListBean historyBookListBean = historyBookList.get(position);

            String schoolbagbhao = historyBookListBean.getSchoolbagbhao();
            viewholder.tv_bagName.setText(schoolbagbhao);

            String borrowsuretimeStr = historyBookListBean.getBorrowsuretimeStr();
            viewholder.tv_borrowTime.setText(borrowsuretimeStr);

            List<SchoolBagListEntity.HistoryBookListBean.BooksBean> books = historyBookListBean.getBooks();
            // Each bind gives the nested list a new layout manager and a new BookListAdapter, so a
            // recycled row always shows the books of its current record.
            viewholder.rlv.setLayoutManager(new LinearLayoutManager(MySchoolBag.this,LinearLayoutManager.VERTICAL,false));
            BookListAdapter bookListAdapter = new BookListAdapter(books);
            viewholder.rlv.setAdapter(bookListAdapter);

        }

        @Override
        public int getItemCount() {
            return historyBookList!=null?historyBookList.size():0;
        }

        class SchoolBagViewHolder extends RecyclerView.ViewHolder{

            private final TextView tv_bagName;
            private TextView tv_borrowTime;
            private final MyRecyclerView rlv;

            public SchoolBagViewHolder(View view) {
                super(view);
                tv_bagName = view.findViewById(R.id.tv_bagName);
                tv_borrowTime = view.findViewById(R.id.tv_borrowTime);
                rlv = view.findViewById(R.id.rlv);
            }
        }


        /**
         * Inner adapter for one record's books. The list is handed in at construction, and a null
         * list counts as no rows.
         */
        private class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BookViewHolder>{

            private final List<SchoolBagListEntity.HistoryBookListBean.BooksBean> list;

            public BookListAdapter(List<SchoolBagListEntity.HistoryBookListBean.BooksBean> list) {
                this.list = list;
            }

            @Override
            public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = getLayoutInflater().inflate(R.layout.schoolbag_activity_item_item,parent,false);
                BookViewHolder bookViewHolder = new BookViewHolder(view);
                return bookViewHolder;
            }

            @Override
            public void onBindViewHolder(BookViewHolder viewholder, int position) {
                SchoolBagListEntity.HistoryBookListBean.BooksBean booksBean = list.get(position);
                String booklogourl = booksBean.getBooklogourl();
                // The cover address is BOOK_URL followed by the book's logo path.
                XImageUtils.display(viewholder.iv_bookLogo, GlobalContants.BOOK_URL + booklogourl);

                String bookname = booksBean.getBookname();
                viewholder.tv_bookName.setText(bookname);

                String agegroup = booksBean.getAgegroup();
                viewholder.tv_age.setText(agegroup);


                String bookcategory = booksBean.getBookcategory();
                viewholder.tv_bookTheme.setText(bookcategory);

                String bookdesc = booksBean.getBookdesc();
                viewholder.tv_content.setText(bookdesc);

                // The whole row is tappable and opens Activity_BookContent for this book.
                viewholder.ll_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MySchoolBag.this,Activity_BookContent.class);
                        // Appending "" turns the id into text, so the extra is stored as a String
                        // under bookid.
                        intent.putExtra("bookid", booksBean.getId()+"");
                        startActivity(intent);
                    }
                });


            }

            @Override
            public int getItemCount() {
                return list!=null?list.size():0;
            }

            class BookViewHolder extends RecyclerView.ViewHolder{

                private final ImageView iv_bookLogo;
                private final TextView tv_bookName;
                private final TextView tv_age;
                private final TextView tv_bookTheme;
                private final TextView tv_content;
                private final LinearLayout ll_container;

                public BookViewHolder(View view) {
                    super(view);
                    iv_bookLogo = view.findViewById(R.id.iv_bookLogo);
                    tv_bookName =  view.findViewById(R.id.tv_bookName);
                    tv_age = view.findViewById(R.id.tv_age);
                    tv_bookTheme = view.findViewById(R.id.tv_bookTheme);
                    tv_content = view.findViewById(R.id.tv_content);
                    ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
                }
            }
        }
    }
}
