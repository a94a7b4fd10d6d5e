/*
 * Toolbar screen with no navigation icon that shows ten editing functions in a two-column grid.
 * Each item combines an icon, a color and a title taken from resources at the same index. A tap
 * passes the item's position to SelectVideosActivity as the function type.
 */
package com.misaza.editvideo.ui.deprecated;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.MainAdapter;
import com.misaza.editvideo.base.BaseToolbarActivity;
import com.misaza.editvideo.entity.MainItem;
import com.misaza.editvideo.ui.SelectVideosActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseToolbarActivity {

    private RecyclerView recyclerView;

    /**
     * Its length of ten drives buildItems, so the home_colors and main_titles arrays each need at
     * least ten entries.
     */
    private int[] iconResIds = {
            R.mipmap.ic_func_cut, R.mipmap.ic_func_crop, R.mipmap.ic_func_mix, R.mipmap.ic_func_rotate,
            R.mipmap.ic_func_water_mark, R.mipmap.ic_func_delogo, R.mipmap.ic_func_add_sound, R.mipmap.ic_func_speed,
            R.mipmap.ic_func_compress, R.mipmap.ic_func_to_gif};

    private int[] colors;
    private String[] titles;

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Both arrays are loaded before buildItems is called below, because buildItems reads them
        // by index.
        titles = getResources().getStringArray(R.array.main_titles);
        colors = getResources().getIntArray(R.array.home_colors);
        recyclerView = findViewById(R.id.recycler_view);

        MainAdapter adapter = new MainAdapter(this, buildItems());
        adapter.setOnItemClickListener(this::openSelectVideos);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }

    private void openSelectVideos(int typeIndex) {
        // The grid position is passed on unchanged as typeIndex, so the order of items here sets
        // the type numbering that SelectVideosActivity receives.
        SelectVideosActivity.start((Context) this, typeIndex);
    }

    private List<MainItem> buildItems() {
        List<MainItem> mainItems = new ArrayList<>();
        for (int i = 0; i < iconResIds.length; i++) {
            mainItems.add(new MainItem(iconResIds[i], colors[i], titles[i]));
        }
        return mainItems;
    }

    @Override
    protected int getLayoutId() {
        // The content layout comes from this override; onCreate never calls setContentView itself.
        return R.layout.activity_main;
    }

    @Override
    protected boolean isNavigationIconEnabled() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
