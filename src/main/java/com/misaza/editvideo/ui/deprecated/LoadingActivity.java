/*
 * Startup screen that asks for external storage read and write permission and then, depending on
 * the result, either prepares the app folders, restores badge counts and opens HomeActivity, or
 * opens this app's system settings page. It finishes itself in both cases. copyAssets and
 * importBadge are static and use no activity state, and copyAssets copies the bundled sticker
 * assets only while the isFirstCopy preference is still true.
 */
package com.misaza.editvideo.ui.deprecated;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.misaza.editvideo.R;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.util.AssetCopier;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.misaza.editvideo.entity.Badge;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;

public class LoadingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // RxPermissions emits one Boolean that is true only when every requested permission has
        // been granted.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(this::onPermissionResult);
    }

    private void onPermissionResult(Boolean result) throws Exception {
        if (result) {
            copyAssets(this);
            importBadge();
            HomeActivity.start(this);
        } else {
            openAppSettings();
        }
        // Runs after either branch, so a denial also closes this screen once the settings page has
        // been launched.
        finish();
    }

    public static void importBadge() {
        // If there is no badge file, nothing is imported and the preferences keep their current
        // values.
        if (FileUtils.exists(AppPaths.badgeCountFile)) {
            String json = FileUtils.readText(new File(AppPaths.badgeCountFile));
            Badge.fromJson(json).updateJsonToSp();
        }
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // A package URI naming this app targets the app's own details page in system settings.
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    public static void copyAssets(Context context) {
        //新建应用文件夹
        FileUtils.ensureDirectory(AppPaths.appDir);
        FileUtils.ensureDirectory(AppPaths.pictureThumbDir);
        FileUtils.ensureDirectory(AppPaths.tempDir);
        FileUtils.ensureDirectory(AppPaths.cutDir);
        FileUtils.ensureDirectory(AppPaths.composeDir);
        FileUtils.ensureDirectory(AppPaths.mixingDir);
        FileUtils.ensureDirectory(AppPaths.pictureDir);
        FileUtils.ensureDirectory(AppPaths.cropDir);
        FileUtils.ensureDirectory(AppPaths.rotateDir);
        FileUtils.ensureDirectory(AppPaths.delogoDir);
        FileUtils.ensureDirectory(AppPaths.speedDir);
        FileUtils.ensureDirectory(AppPaths.gifDir);
        FileUtils.ensureDirectory(AppPaths.addSoundDir);
        FileUtils.ensureDirectory(AppPaths.stickerDir);
        FileUtils.ensureDirectory(AppPaths.recordDir);

        // This folder is created before the copy below because it is the copy's destination.
        FileUtils.ensureDirectory(AppPaths.defaultStickersDir);

        // The flag defaults to true, so the first run copies the "stick" asset folder; it is set
        // to false only after the copy call returns, and later runs skip the copy.
        if (PrefsManager.getInstance().getBoolean("isFirstCopy", true)) {
            AssetCopier.copyAssets(context, "stick", AppPaths.defaultStickersDir);
            PrefsManager.getInstance().putBoolean("isFirstCopy", false);
        }
    }

}
