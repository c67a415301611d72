/*
 * Displays the activity_dd_message layout and keeps references to its back image and RecyclerView
 * in fields.
 */
package com.valrador.securityapplication.View.Message;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrador.securityapplication.R;
import com.valrador.securityapplication.View.BaseActivity;

public class DdMessageActivity extends BaseActivity {

    private ImageView back_DdMessageActivity;
    private RecyclerView rv_DdMessageActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dd_message);
        initView();
    }

    /**
     * Lookups by id work only after setContentView has inflated the layout, so onCreate calls this
     * method second.
     */
    private void initView() {
        back_DdMessageActivity = findViewById(R.id.back_DdMessageActivity);
        rv_DdMessageActivity = findViewById(R.id.rv_DdMessageActivity);
    }
}
