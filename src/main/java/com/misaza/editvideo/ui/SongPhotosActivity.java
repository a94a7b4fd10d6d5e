/*
 * Builds a picture-with-music video. The horizontal list starts with one placeholder item whose
 * path is "pick", and onCreate opens the picture picker at once with request 1. Each returned
 * picture is inserted just before the placeholder and shown in the preview. A song is chosen
 * through SelectSongsActivity with request 4, which swaps the add button for the song name.
 * Submitting sends the real picture paths, the song path and a counter-based output path to the
 * picture presenter, and a RESULT_OK for request 5 closes the screen.
 */
package com.misaza.editvideo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.PhotoPictureAdapter;
import com.misaza.editvideo.adapter.PictureActionListener;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.BaseToolbarPresenterSaveActivity;
import com.misaza.editvideo.base.Presenter;
import com.misaza.editvideo.entity.Picture;
import com.misaza.editvideo.entity.Song;
import com.misaza.editvideo.ui.videolist.PictureContract;
import com.misaza.editvideo.ui.videolist.PicturePresenterImpl;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.util.ToastUtils;
import com.misaza.editvideo.util.ViewUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐相册
 */
public class SongPhotosActivity extends BaseToolbarPresenterSaveActivity implements PictureActionListener, PictureContract.PictureView {
  // 预览图片
  private AppCompatImageView previewView;
  // 添加音乐
  private AppCompatImageButton addButton;
  // 图片列表
  private RecyclerView photoList;
  private TextView songNameView;
  // 相册列表图片适配
  private PhotoPictureAdapter photoAdapter;
  // 当前选中的音乐文件
  private Song selectedSong = new Song();

  @Override protected int getLayoutId() {
    return R.layout.activity_song_photos;
  }

  @Override protected Presenter createPresenter() {
    return newPresenter();
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, SongPhotosActivity.class));
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initViews();
    onAddClick();
  }

  private void initViews() {
    previewView = findViewById(R.id.iv_picture_preview);
    addButton = findViewById(R.id.btn_add);
    photoList = findViewById(R.id.recycler_view);
    songNameView = findViewById(R.id.tv_song);

    photoAdapter = new PhotoPictureAdapter(this, this);
    photoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    photoList.setAdapter(photoAdapter);
    // 添加默认一个选择图片
    Picture model = new Picture();
    // "pick" marks the add tile; getPhotoPaths skips it, comparing without regard to case.
    model.setPath("pick");
    photoAdapter.add(model);
    // 监听添加按钮
    addButton.setOnClickListener(this::openSongPicker);
    songNameView.setOnClickListener(this::openSongPicker);
  }

  private void openSongPicker(View view) {
    SelectSongsActivity.start(this, 4);
  }

  @Override public void onSubmit() {
    // A count of 1 means only the placeholder is left, so there is no picture to send.
    if (photoAdapter.getItemCount() == 1) {
      ToastUtils.showShortToast("请至少选择一张图片");
      return;
    }
    ((PictureContract.PicturePresenter) presenter).addPictures(getPhotoPaths(), selectedSong.getPath(), buildOutputPath(), 1);
  }

  @NonNull private String buildOutputPath() {
    // 更新徽章
    int picture_badge_count = PrefsManager.getInstance().getInt("picture_badge_count") + 1;
    // Uses the first real picture's base name. With 2 stored and a first picture named "img a",
    // the result is "imga3_picture.mp4" under AppPaths.pictureDir, and 3 is saved.
    String name = FileUtils.getBaseName(getPhotoPaths().get(0)) + (picture_badge_count);
    PrefsManager.getInstance().putInt("picture_badge_count", picture_badge_count);
    String outputPath = AppPaths.pictureDir + name.replaceAll(" ", "") + "_picture.mp4";
    return outputPath;
  }

  /**
   * Builds a new list on each call in adapter order, so the first picture in the list names the
   * output file.
   */
  private ArrayList<String> getPhotoPaths() {
    ArrayList<String> paths = new ArrayList<>();
    List<Picture> pictures = photoAdapter.getData();
    if (pictures != null) {
      for (Picture picture : pictures) {
        if (!picture.getPath().equalsIgnoreCase("pick")) {
          paths.add(picture.getPath());
        }
      }
    }
    return paths;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1 && resultCode == RESULT_OK) {
      addPhoto(data);
    } else if (requestCode == 4 && resultCode == RESULT_OK) {
      loadSong(data);
    } else if (requestCode == 5 && resultCode == RESULT_OK) {
      finish();
    }
  }

  private void loadSong(Intent data) {
    if (data != null) {
      // Reads the same "videoPath" and "name" keys that SelectSongsActivity puts in its result.
      String videoPath = data.getStringExtra("videoPath");
      String name = data.getStringExtra("name");
      selectedSong.setPath(videoPath);
      selectedSong.setDisplayName(name);
      songNameView.setText(name);
      ViewUtil.setHidden(addButton, true);
      ViewUtil.setHidden(songNameView, false);
    }
  }

  private void addPhoto(@Nullable Intent data) {
    if (data != null) {
      String videoPath = data.getStringExtra("videoPath");
      String name = data.getStringExtra("name");
      Picture model = new Picture();
      model.setPath(videoPath);
      model.setName(name);
      // Inserting at count minus 1 keeps the placeholder last: with [a, pick] the new picture goes
      // to index 1, giving [a, b, pick].
      photoAdapter.add(model, photoAdapter.getItemCount() - 1);
      // 更新预览图片
      showPreview(model);
    }
  }

  private void showPreview(Picture photoModel) {
    if (photoModel != null) {
      // Glide loads the local file into the preview; a null model leaves the preview unchanged.
      Glide.with(this).load(new File(photoModel.getPath())).into(previewView);
    }
  }

  @Override public void showError(String error) {
    ToastUtils.showShortToast(error);
  }

  @Override public void showTip(String tip) {
    ToastUtils.showShortToast(tip);
  }

  protected PictureContract.PicturePresenter newPresenter() {
    return new PicturePresenterImpl(this);
  }

  @Override public void onDeleteClick(int position) {
    photoAdapter.remove(position);
  }

  @Override public void onAddClick() {
    SelectPicturesActivity.start(this, false, 1);
  }

  @Override public void onPreviewClick(int position) {
    Picture photoModel = (Picture) photoAdapter.getItem(position);
    showPreview(photoModel);
  }

  @Override public void showSuccess(String path) {

  }
}
