/*
 * Lists videos in a three-column grid with pull-to-refresh, fetching them through the list
 * presenter for the current sortType and displaying them through showVideos or showError. The
 * integer given to newInstance as type becomes contentType and decides what a tap does. A tap can
 * view the video, hand it back to the hosting activity, or open one of ten editor screens with the
 * same extras. The options menu switches sortType, reloads, and rebuilds itself so the active
 * sort's title is drawn in red.
 */
package com.misaza.editvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.VideoAdapter;
import com.misaza.editvideo.base.BaseFragment;
import com.misaza.editvideo.base.BasePresenterFragment;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.entity.Video;
import com.misaza.editvideo.ui.videolist.VideoListContract;
import com.misaza.editvideo.ui.videolist.VideoListPresenterImpl;
import com.misaza.editvideo.util.ToastUtils;

import java.util.List;

public class VideoFragment extends BasePresenterFragment implements SwipeRefreshLayout.OnRefreshListener, VideoListContract.VideoListView {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private VideoAdapter adapter;

    /**
     * Sort code passed to loadVideos, from 0 to 4, mapped from the menu items in
     * onOptionsItemSelected and back to an item in findSortItem.
     */
    private int sortType = 0;
    /**
     * -2 and -1 are the view and pick-and-return modes; 0 to 9 each select an editor screen in
     * launchEditor.
     */
    private int contentType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recycle_view;
    }

    @Override
    protected Presenter createPresenter() {
        return buildPresenter();
    }

    public static BaseFragment newInstance(int type) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        // Read back under the same key by handleArguments.
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so this fragment's onCreateOptionsMenu and onOptionsItemSelected are called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so refreshLayout and the adapter already exist when the first
        // load is requested.
        onRefresh();

        // Set by hand because onRefresh is called directly rather than from a swipe, so the layout
        // would not show its spinner on its own.
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    protected void handleArguments(Bundle rawData) {
        // A missing type falls back to -1, the pick-and-return mode.
        contentType = rawData.getInt("type", -1);
        // 我的作品 (-2) starts on the videos in the app folder.
        if (contentType == -2) {
            sortType = 2;
        }
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);

        adapter = new VideoAdapter(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(position -> onItemClick(position));

        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN, Color.BLUE);
        refreshLayout.setOnRefreshListener(this);
    }

    // -2: open the video for viewing; -1: return the picked video to the caller; otherwise open the matching editor
    private void onItemClick(int position) {
        // A null item makes the tap a no-op.
        Video video = (Video) adapter.getItem(position);
        if (video != null) {
            if (contentType == -2) {
                // Passing false opens the detail screen without save/cancel, so back there does
                // not delete the file.
                VideoDetailActivity.startWithPreview(getActivity(), video.getPath(), video.getDuration(), false);
            } else {
                // These four extras are what both a mode -1 caller and every editor screen
                // receive.
                Intent intent = new Intent();
                intent.putExtra("videoPath", video.getPath());
                intent.putExtra("duration", video.getDuration());
                intent.putExtra("name", video.getName());
                intent.putExtra("resolution", video.getResolution());

                if (contentType == -1) {
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    launchEditor(intent);
                    // The host closes after handing off, so back from the editor does not return
                    // to this list.
                    getActivity().finish();
                }
            }
        }
    }

    private void launchEditor(Intent intent) {
        // Without a context no class is set and nothing starts, though the caller still finishes
        // the host activity.
        if (getContext() == null) return;

        switch (contentType) {
            case 0:
                intent.setClass(getContext(), CutActivity.class);
                break;
            case 1:
                intent.setClass(getContext(), CropActivity.class);
                break;
            case 2:
                intent.setClass(getContext(), MixActivity.class);
                break;
            case 3:
                intent.setClass(getContext(), RotateActivity.class);
                break;
            case 4:
                intent.setClass(getContext(), WaterMarkActivity.class);
                break;
            case 5:
                intent.setClass(getContext(), DelogoActivity.class);
                break;
            case 6:
                intent.setClass(getContext(), AddSoundActivity.class);
                break;
            case 7:
                intent.setClass(getContext(), SpeedActivity.class);
                break;
            case 8:
                intent.setClass(getContext(), CompressActivity.class);
                break;
            case 9:
                intent.setClass(getContext(), ToGifActivity.class);
                break;
            default:
                break;
        }
        startActivity(intent);
    }

    /**
     * Used by createPresenter; the fragment passes itself as the VideoListView that receives
     * results.
     */
    protected VideoListPresenterImpl buildPresenter() {
        return new VideoListPresenterImpl(this);
    }

    @Override
    public void showVideos(List<Video> videos) {
        // Stops the spinner, then replaces the whole list, so a reload never appends to earlier
        // results.
        refreshLayout.setRefreshing(false);
        adapter.clear();
        adapter.addAll(videos);
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtils.showShortToast(errorMsg);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items already in the menu, including those from earlier
        // rebuilds, before this fragment's set is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_select_video, menu);

        MenuItem item = findSortItem(menu);
        // Colors the whole title of the active sort item red, the only cue for which sort is in
        // effect.
        SpannableString ss = new SpannableString(item.getTitle());
        ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(), 0);
        item.setTitle(ss);
    }

    private MenuItem findSortItem(Menu menu) {
        // menu_video_all is the fallback, which is how sortType 4, having no case below, gets its
        // item highlighted.
        int itemId = R.id.menu_video_all;
        switch (sortType) {
            case 0:
                itemId = R.id.menu_date_new;
                break;
            case 1:
                itemId = R.id.menu_date_old;
                break;
            case 2:
                itemId = R.id.menu_video_edit;
                break;
            case 3:
                itemId = R.id.menu_video_old;
                break;
        }
        return menu.findItem(itemId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection reloads, but only these five ids change sortType; any other id reloads
        // with the current sort.
        switch (item.getItemId()) {
            case R.id.menu_date_new:
                sortType = 0;
                break;
            case R.id.menu_date_old:
                sortType = 1;
                break;
            case R.id.menu_video_all:
                sortType = 4;
                break;
            case R.id.menu_video_edit:
                sortType = 2;
                break;
            case R.id.menu_video_old:
                sortType = 3;
                break;
        }
        refreshLayout.setRefreshing(true);
        ((VideoListContract.VideoListPresenter) presenter).loadVideos(sortType);

        if (getActivity() != null) {
            // Rebuilds the menu so onCreateOptionsMenu moves the red highlight to the new choice.
            getActivity().invalidateOptionsMenu();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from a swipe and once from onActivityCreated; it reloads with the current sortType,
     * and showVideos or showError stops the spinner.
     */
    @Override
    public void onRefresh() {
        ((VideoListContract.VideoListPresenter) presenter).loadVideos(sortType);
    }
}
