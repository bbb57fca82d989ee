/*
 * Shows the static about layout and applies the shared toolbar setup to my_toolbar; it loads no
 * data.
 */
package com.lorrilin.news.ui;

import android.os.Bundle;

import com.lorrilin.news.R;

public class AboutActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setupActionBarDefaults(R.id.my_toolbar);
    }

}
