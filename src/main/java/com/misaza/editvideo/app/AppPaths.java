/*
 * Fixed absolute paths, computed once at class load from the external storage root. They cover one
 * app folder with a subfolder per editing feature, plus a badge file at the root itself. Each
 * directory constant ends in "/" so callers can append file names directly.
 */
package com.misaza.editvideo.app;

import android.os.Environment;

public class AppPaths {

    public static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * MediaLoader matches video paths against this prefix with contains to tell the app's own
     * output apart from other videos.
     */
    public static final String appDir = rootDir + "VideoEditer/";

    /**
     * 用于缓存 PictureThumb 文件
     */
    public static final String pictureThumbDir = appDir + "PictureThumb/";

    /*
     * 指定各个功能使用的顶级目录
     */

    public static final String tempDir = appDir + "Temp/";

    public static final String cutDir = appDir + "Cut/";

    public static final String composeDir = appDir + "Compose/";

    public static final String mixingDir = appDir + "Mixing/";

    public static final String stickerDir = appDir + "Sticker/";

    public static final String pictureDir = appDir + "Picture/";

    public static final String cropDir = appDir + "Crop/";

    public static final String rotateDir = appDir + "Rotate/";

    public static final String delogoDir = appDir + "Delogo/";

    public static final String speedDir = appDir + "Speed/";

    public static final String gifDir = appDir + "Gif/";

    public static final String addSoundDir = appDir + "AddSound/";

    public static final String recordDir = appDir + "Record/";

    /**
     * Lives at the storage root, outside appDir, and is not among the directories
     * createAppDirectories ensures.
     */
    public static final String badgeCountFile = rootDir + "badgeCount.txt";

    public static final String defaultStickersDir = appDir + "DefaultStickers/";
}
