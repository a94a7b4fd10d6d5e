package com.misaza.editvideo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Shares a video file with other apps through the app's ShareFileProvider.
 */
public class ShareUtil {

    private static final String AUTHORITY = "com.misaza.editvideo.share.fileProvider";

    /**
     * Opens the system chooser with the file as a content URI the receiver may read; title is the
     * chooser's title.
     */
    public static void shareFile(Context context, File file, String title) {
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }
}
