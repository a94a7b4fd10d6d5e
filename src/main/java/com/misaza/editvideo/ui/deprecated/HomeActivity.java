/*
 * Shows a two-column grid of six home entries and routes each tap, by position, to the editor
 * screen, the system camcorder, other in-app screens, or an installed third-party app opened by
 * explicit component. Three underlined text links open the policy screen with a one-letter flag
 * extra or show a contact dialog. Video capture writes to a file-provider URI for a timestamped
 * file, and onActivityResult reads the same recordFile field back to have that file scanned. Badge
 * data is saved when the activity is destroyed, and the back key is kept from the superclass.
 */
package com.misaza.editvideo.ui.deprecated;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.HomeAdapter;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.base.BaseActivity;
import com.misaza.editvideo.entity.Badge;
import com.misaza.editvideo.entity.HomeItem;
import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.ManageVideosActivity;
import com.misaza.editvideo.ui.ShareFileProvider;
import com.misaza.editvideo.ui.ShowPrivacyActivity;
import com.misaza.editvideo.ui.SongPhotosActivity;
import com.misaza.editvideo.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {
    /**
     * Matched by index with iconBgResIds and the title array; its length of six sets how many
     * items buildItems creates and so which positions openFunction can receive.
     */
    private int[] iconResIds = {R.mipmap.ic_video_edit, R.mipmap.ic_video_record, R.mipmap.ic_song,
            R.mipmap.ic_my, R.mipmap.ic_dou, R.mipmap.ic_kuai};
    private int[] iconBgResIds = {R.mipmap.ic_video_edit_bg, R.mipmap.ic_video_record_bg,
            R.mipmap.ic_song_bg, R.mipmap.ic_my_bg, R.mipmap.ic_kuai_bg, R.mipmap.ic_kuai_bg};

    private RecyclerView recyclerView;

    private String[] titles;

    private TextView privacyText, userTermsText, feedbackText;

    public static void start(Context context) {
        Intent starter = new Intent(context, HomeActivity.class);
        context.startActivity(starter);
    }

    /**
     * Set by recordVideo when a capture starts; onActivityResult later reads recordFile from here
     * to know which file was just recorded.
     */
    private Uri shareUri;
    private File recordFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Must run before the underline and listener setup below, since it assigns the three text
        // views those lines use.
        initViews();

        // Underline is added to the paint's flags, so anti-aliasing stays.
        privacyText.getPaint().setFlags(privacyText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        userTermsText.getPaint().setFlags(userTermsText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        feedbackText.getPaint().setFlags(feedbackText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);

        //隐私政策
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from starting the screen is only logged, so a failed launch leaves
                // the user on this screen with no message.
                try {
                    Intent intent = new Intent(HomeActivity.this, ShowPrivacyActivity.class);
                    // The one-letter flag is the only difference from the terms link, which sends
                    // "u" to the same activity.
                    intent.putExtra("flag", "p");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //用户协议
        userTermsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(HomeActivity.this, ShowPrivacyActivity.class);
                    intent.putExtra("flag", "u");
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //联系我们
        feedbackText.setOnClickListener(this::showContactDialog);

    }

    /**
     * Both dialog handlers are empty; an AlertDialog closes itself when either button is tapped,
     * so each button just dismisses it.
     */
    private static void onContactConfirm(DialogInterface dialog, int which) {
    }

    private static void onContactCancel(DialogInterface dialog, int which) {
    }

    private void showContactDialog(View view) {
        new AlertDialog.Builder(this)
                .setTitle("联系我们")
                .setMessage("我们的官方邮箱是：contact@mail.example，在使用软件过程中遇到任何问题都可以随时与我们取得联系~")
                .setPositiveButton("确定", HomeActivity::onContactConfirm)
                .setNegativeButton("取消", HomeActivity::onContactCancel)
                .create()
                .show();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        privacyText = findViewById(R.id.tv_privacy);
        userTermsText = findViewById(R.id.tv_user_terms);
        feedbackText = findViewById(R.id.tv_feedback);

        // Loaded before buildItems runs on the next lines, because buildItems reads this array by
        // index and it needs at least as many entries as iconResIds.
        titles = getResources().getStringArray(R.array.home_titles);

        HomeAdapter adapter = new HomeAdapter(this, buildItems());
        // The adapter reports taps as a position, which openFunction turns into an action.
        adapter.setOnItemClickListener(this::openFunction);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Positions follow the order of iconResIds: 0 opens the editor list, 1 the camcorder, 2 the
     * song-photo screen, 3 video management, 4 and 5 external apps; any other value does nothing.
     */
    private void openFunction(int position) {
        switch (position) {
            case 0: {
                MainActivity.start(this);
                break;
            }
            case 1:
                recordVideo();
                break;
            case 2:
                SongPhotosActivity.start(this);
                break;
            case 3:
                ManageVideosActivity.start(this);
                break;
            case 4:
                openDouyin();
                break;
            case 5:
                openKuaishou();
                break;
        }
    }

    private void openDouyin() {
        // Starts another app's entry activity by fixed package and class; if that app is absent,
        // startActivity throws, and the catch turns this into a short toast.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.ss.android.ugc.aweme",
                    "com.ss.android.ugc.aweme.splash.SplashActivity"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("没有安装抖音APP");
        }
    }

    private void openKuaishou() {
        // Same explicit-component pattern as the method above, with a different package and class
        // and its own toast on failure.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.smile.gifmaker",
                    "com.yxcorp.gifshow.HomeActivity"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("没有安装快手APP");
        }
    }

    private void recordVideo() {
        // Example: if currentTimeMillis returns 1234567, the path is AppPaths.recordDir followed
        // by 1234567.mp4; only the File object is made here, nothing is created on disk.
        recordFile = new File(newVideoPath());

        // The camera app writes through this content URI rather than a raw path, and the authority
        // string has to match the provider's declared authority for getUriForFile to succeed.
        shareUri = ShareFileProvider.getUriForFile(this, "com.misaza.editvideo.share.fileProvider", recordFile);

        //启动系统录像
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri);
        // Request code 1 is the value onActivityResult checks to recognise this capture.
        startActivityForResult(intent, 1);
    }

    @NonNull
    private String newVideoPath() {
        return AppPaths.recordDir + System.currentTimeMillis() + ".mp4";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Only a RESULT_OK result for request 1 gets here, so a cancelled capture skips both
            // the scan and the toast.
            VideoEditor.getInstance().scanFile(recordFile.getPath());
            ToastUtils.showShortToast("视频录制成功 --> path = " + recordFile.getPath());
        }
    }

    private List<HomeItem> buildItems() {
        List<HomeItem> homeItems = new ArrayList<>();
        for (int i = 0; i < iconResIds.length; i++) {
            // Uses the same i for all three arrays, so iconBgResIds and titles must be at least as
            // long as iconResIds, or this throws ArrayIndexOutOfBoundsException.
            homeItems.add(new HomeItem(iconResIds[i], iconBgResIds[i], titles[i]));
        }
        return homeItems;
    }

    @Override
    protected void onDestroy() {
        // Badge state is written out before the superclass teardown runs.
        new Badge().saveSpToFile();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for back skips the superclass handling of that key, so the default back
        // handling never starts from here; every other key goes through normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
