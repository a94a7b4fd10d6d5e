package com.misaza.editvideo.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.misaza.editvideo.R;

/**
 * Toolbar screen that hosts one fragment. readIntent runs before createFragment, so the fragment
 * can be built from the intent's extras.
 */
public abstract class BaseAbstractFragmentActivity extends BaseToolbarActivity {

    protected abstract void readIntent(Intent intent);

    protected abstract BaseFragment createFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent(getIntent());
        // A recreated screen gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, createFragment())
                    .commit();
        }
    }
}
