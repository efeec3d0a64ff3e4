/*
 * Shows the course_comment layout and does nothing else: it loads no data and sets no listeners.
 */
package com.solderio.youeryuan.course;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solderio.youeryuan.R;

public class Course_Comment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_comment);
    }
}
