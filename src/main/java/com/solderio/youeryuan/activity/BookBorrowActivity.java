/*
 * Shows a book list fragment under a toolbar and lets the user filter it from a drop-down search
 * box. The toolbar's search icon opens a popup that is built once, on first use. The popup's own
 * search icon passes the trimmed text to the fragment's flush, and emptying the box makes the
 * fragment refresh instead.
 */
package com.solderio.youeryuan.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solderio.youeryuan.R;
import com.solderio.youeryuan.fragment.BookListFragment;

public class BookBorrowActivity extends AppCompatActivity implements
        View.OnClickListener, TextWatcher {

    private Toolbar toolbar;
    private BookListFragment bookListFragment;
    private PopupWindow popupWindow;
    private EditText et_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookborrow);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        // The container is checked first so that, when the activity is recreated, the fragment the
        // manager restored is reused rather than a second copy being added.
        FragmentManager fm = getSupportFragmentManager();
        bookListFragment = (BookListFragment) fm.findFragmentById(R.id.fl_container);
        if (bookListFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            bookListFragment = new BookListFragment();
            ft.add(R.id.fl_container, bookListFragment);
            ft.commit();
        }
    }

    @Override
    public void onClick(View v) {
        showPop();
    }

    private void showPop() {
        // The popup and its views are built once and kept, so later clicks only show it again and
        // et_search keeps its last text.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_book_recoud, null, false);
            et_search = (EditText) view.findViewById(R.id.et_search);
            et_search.addTextChangedListener(this);
            // This search icon belongs to the popup layout and is separate from the toolbar icon
            // wired in onCreate.
            ImageView iv_search = (ImageView) view.findViewById(R.id.iv_search);
            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bookListFragment.flush(et_search.getText().toString().trim());
                }
            });
            // The popup takes the toolbar's current width and height, which are already measured
            // by the time a click can happen, so it matches the bar it drops below.
            popupWindow = new PopupWindow(view, toolbar.getWidth(), toolbar.getHeight());
            // Focusable so that the popup's EditText can take keyboard input.
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#cccccc")));
        }
        popupWindow.showAsDropDown(toolbar);

        // After the popup is shown, the soft keyboard is toggled, but only when the input method
        // manager reports itself active.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.toggleSoftInput(1, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Only the popup's box calls this method. Because the text is trimmed, a box holding only
        // spaces also counts as empty, so deleting "abc" down to nothing restores the full list
        // through refresh.
        if (charSequence.toString().trim().length() == 0) {
            bookListFragment.refresh();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
