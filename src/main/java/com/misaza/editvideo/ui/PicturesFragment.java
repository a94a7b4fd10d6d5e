/*
 * Shows a three-column grid whose contents come from PictureListPresenterImpl. onActivityCreated
 * starts the first load and shows the spinner, and a swipe triggers the same load through
 * onRefresh. showPictures replaces the adapter's contents and stops the spinner, while showError
 * shows a toast and stops it. A tap writes the picture's path and name into the host activity's
 * result and finishes that activity.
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
import android.view.View;

import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.PictureAdapter;
import com.misaza.editvideo.base.BaseFragment;
import com.misaza.editvideo.base.BasePresenterFragment;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.entity.Picture;
import com.misaza.editvideo.ui.videolist.PictureListContract;
import com.misaza.editvideo.ui.videolist.PictureListPresenterImpl;
import com.misaza.editvideo.util.ToastUtils;

import java.util.List;

/**
 * Grid of local pictures, or of the default stickers when isStick is set. A tap hands the picture
 * back to the caller.
 */
public class PicturesFragment extends BasePresenterFragment implements SwipeRefreshLayout.OnRefreshListener, PictureListContract.PictureListView {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PictureAdapter adapter;

    /**
     * Read from the arguments and passed as the second argument of every loadPictures call.
     */
    private boolean isStick;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_recycle_view;
    }

    @Override
    protected Presenter createPresenter() {
        return new PictureListPresenterImpl(this);
    }

    /**
     * first is always true at the only caller; the grid loads when it opens either way.
     */
    public static BaseFragment newInstance(boolean first, boolean isStick) {
        PicturesFragment fragment = new PicturesFragment();
        Bundle bundle = new Bundle();
        // Only isStick goes into the bundle; the first argument is not stored anywhere.
        bundle.putBoolean("isStick", isStick);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void handleArguments(Bundle rawData) {
        // Defaults to false when the key is absent.
        isStick = rawData.getBoolean("isStick", false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that rootView already holds the inflated layout these lookups need.
        initViews();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setRefreshing(true) only shows the spinner and does not call the listener, so the load
        // is started directly. onActivityCreated comes after onViewCreated, so refreshLayout
        // already exists here.
        onRefresh();
        refreshLayout.setRefreshing(true);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);

        adapter = new PictureAdapter(getActivity());
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(position -> onItemClick(position));

        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN, Color.BLUE);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * The keys are the ones SongPhotosActivity and WaterMarkActivity read back.
     */
    private void onItemClick(int position) {
        Picture picture = (Picture) adapter.getItem(position);
        // A null item leaves the result unset and the screen open.
        if (picture != null) {
            Intent intent = new Intent();
            intent.putExtra("videoPath", picture.getPath());
            intent.putExtra("name", picture.getName());
            // The result closes the whole host screen, not only this fragment.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void showPictures(List<Picture> pictureList) {
        refreshLayout.setRefreshing(false);
        // Clearing before adding makes a refresh replace the grid instead of appending duplicates.
        adapter.clear();
        adapter.addAll(pictureList);
    }

    @Override
    public void showError(String err) {
        ToastUtils.showShortToast(err);
        // The spinner is stopped on failure too, so a swipe can retry.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Stills only (no GIFs); the stickers come from the default stickers folder.
     */
    @Override
    public void onRefresh() {
        ((PictureListContract.PictureListPresenter) presenter).loadPictures(false, isStick);
    }
}
