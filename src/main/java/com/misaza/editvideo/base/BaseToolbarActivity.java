package com.misaza.editvideo.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Screen with the theme's action bar as toolbar. onCreate sets the layout from getLayoutId and
 * then calls parseIntent, so both are done when a subclass's super.onCreate returns.
 */
public abstract class BaseToolbarActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        parseIntent(getIntent());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isNavigationIconEnabled());
        }
    }

    /**
     * Reads the starting intent; called after the content view is set and before the subclass's
     * own onCreate body.
     */
    protected void parseIntent(Intent intent) {
    }

    /**
     * Whether the toolbar shows the back arrow, which finishes the screen.
     */
    protected boolean isNavigationIconEnabled() {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
