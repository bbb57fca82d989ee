/*
 * Base class for screens such as MainActivity. It turns a layout Toolbar into the action bar, so
 * it must be called after setContentView, or findViewById finds no toolbar.
 */
package com.lorrilin.news.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * Sets the Toolbar of the given id as this screen's action bar
     */
    protected void setupActionBarDefaults(int toolbarId) {
        setSupportActionBar((Toolbar) findViewById(toolbarId));
    }

}
