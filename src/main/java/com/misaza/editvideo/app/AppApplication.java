/*
 * Application entry point that prepares the process on startup. A crash handler is installed first
 * and the application context is published statically. The temp and thumbnail caches are then
 * emptied and every working directory is ensured. Next, preferences, the video editor and the
 * media loader singleton are set up, and URL settings are read from a bundled JSON asset into
 * GlobalSettings. UMConfigure is pre-initialized last with the tracked app key and channel. Later
 * code relies on this order: MediaLoader.requireInstance only works after the getInstance call
 * made here.
 */
package com.misaza.editvideo.app;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.misaza.editvideo.GlobalSettings;
import com.demo.kuky.thirdadpart.AssetReader;
import com.misaza.editvideo.ffmpeg.MediaLoader;
import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.entity.UmengCreator;
import com.misaza.editvideo.util.CrashHandler;
import com.misaza.editvideo.util.FileUtils;
import com.misaza.editvideo.util.PrefsManager;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AppApplication extends MultiDexApplication {
    public static Context appContext;
    /**
     * Stays empty until initUmeng runs, which is the final step of onCreate.
     */
    public static String channelId = "";
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Installed before anything else so failures in the remaining startup steps reach it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
        appContext = getApplicationContext();
        // Caches are emptied before createAppDirectories runs, so leftovers from a previous run
        // are dropped and any missing folders are then recreated.
        FileUtils.clearDirectory(new File(AppPaths.tempDir), false);
        FileUtils.clearDirectory(new File(AppPaths.pictureThumbDir), false);
        createAppDirectories();
        PrefsManager.init(getApplicationContext());
        VideoEditor.create(getApplicationContext());
        // Building the singleton here sets its initialized flag, so later requireInstance calls do
        // not throw.
        MediaLoader.getInstance(getApplicationContext());
        loadUrlConfigs();
        initUmeng();
    }

    private void initUmeng() {
        UmengCreator.UmengTrack track = UmengCreator.create(getApplicationContext());
        channelId = track.getChannel();
        UMConfigure.preInit(this, track.getAppKey(), track.getChannel());
    }

    private void loadUrlConfigs() {
        String urlConfigs = AssetReader.readAsset(this, "url_configs.json");
        try {
            // Only the constructor can throw JSONException; optString yields an empty string for a
            // missing key. A malformed asset therefore leaves all three settings unset.
            JSONObject json = new JSONObject(urlConfigs);
            GlobalSettings.INSTANCE.setPrivacyUrl(json.optString("privacy_url"));
            GlobalSettings.INSTANCE.setUserAgreementUrl(json.optString("user_agreement_url"));
            GlobalSettings.INSTANCE.setThirdDataUrl(json.optString("third_data_url"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void createAppDirectories() {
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
        FileUtils.ensureDirectory(AppPaths.defaultStickersDir);
    }
}
