/*
 * Checks both storage permissions on start. If both are held, the first-run set-up and splash ad
 * run at once; otherwise a consent dialog asks first. The dialog's grant action issues the system
 * request, and its result handler re-checks the permissions. Success leads to the set-up, and
 * denial opens the app's settings page and closes the screen. Whichever way the splash ad ends,
 * NewMainActivity opens and this screen finishes.
 */
package com.misaza.editvideo.ui.newui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.demo.kuky.thirdadpart.AdCallback;
import com.demo.kuky.thirdadpart.AdLoader;
import com.demo.kuky.thirdadpart.AdParamUtils;
import com.misaza.editvideo.R;
import com.misaza.editvideo.base.BaseUmengActivity;
import com.misaza.editvideo.binding.ActivityNewSplashBinding;
import com.misaza.editvideo.entity.PermissionItem;
import com.misaza.editvideo.ui.deprecated.LoadingActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Launcher: asks for storage through the consent dialog, does the first-run set-up, shows the
 * splash ad and then hands over to NewMainActivity.
 */
public final class NewSplashActivity extends BaseUmengActivity {
    /**
     * The request code that onRequestPermissionsResult checks for.
     */
    private static final int REQUEST_STORAGE = 1;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ActivityNewSplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_new_splash);
        if (hasStoragePermissions()) {
            onStorageGranted();
        } else {
            showPermissionDialog();
        }
    }

    private boolean hasStoragePermissions() {
        for (String permission : STORAGE_PERMISSIONS) {
            // One missing permission is enough to return false; both must be granted.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog's grant button requests the permissions it lists; its close button leaves the app.
     */
    private void showPermissionDialog() {
        ArrayList<PermissionItem> items = new ArrayList<>();
        items.add(new PermissionItem("存储权限", "用于读取本地视频、图片和音乐, 并保存编辑后的作品", Arrays.asList(STORAGE_PERMISSIONS)));
        PermissionRequestDialog dialog = PermissionRequestDialog.factory.create(items, false);
        dialog.setResultListener(this::requestStoragePermissions);
        // Closing the dialog finishes this screen without any request being made.
        dialog.setCancelListener(this::finish);
        dialog.show(getSupportFragmentManager(), "permission");
    }

    private void requestStoragePermissions(List<String> permissions) {
        // The dialog hands back its own permission list, converted here to the array the system
        // call needs.
        ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), REQUEST_STORAGE);
    }

    /**
     * As in LoadingActivity, a denial opens the app's settings page, and this screen finishes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            // The permissions are re-checked instead of reading grantResults, so a partial grant
            // counts as a denial.
            if (hasStoragePermissions()) {
                onStorageGranted();
            } else {
                openAppSettings();
                finish();
            }
        }
    }

    /**
     * The first-run set-up of LoadingActivity: folders and stickers, then the badge import.
     */
    private void onStorageGranted() {
        // The assets are copied before the badge import.
        LoadingActivity.copyAssets(this);
        LoadingActivity.importBadge();
        // The three ad positions' daily counters are reset before the splash ad is requested.
        AdParamUtils.resetDailyCounters(this, "splash_position", "native_position", "reward_position");
        // Skip, failure and dismissal all call openMain, so the app moves on however the ad ends.
        AdLoader.showSplashAd(this, binding.bannerLayout, binding.skipView, "splash_position", new AdCallback() {
            @Override
            public void onAdSkipped() {
                openMain();
            }

            @Override
            public void onAdFailed() {
                openMain();
            }

            @Override
            public void onAdDismissed() {
                openMain();
            }
        });
    }

    private void openAppSettings() {
        Intent intent = new Intent();
        // This string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the
        // package URI selects this app's page.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private void openMain() {
        startActivity(new Intent(this, NewMainActivity.class));
        // Finishing keeps Back from returning to the splash.
        finish();
    }
}
