/*
 * Copies a single file or a whole folder tree out of the APK assets into a directory on storage.
 * copyAssets first drops a trailing separator from both paths. It then uses AssetManager.list to
 * tell folders from files: folders recurse one level at a time into matching target subfolders,
 * and files are streamed by writeStream. writeStream skips targets that already exist and asks
 * VideoEditor to scan each file it writes. I/O errors are printed and end that call without being
 * rethrown.
 */
package com.misaza.editvideo.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.misaza.editvideo.ffmpeg.VideoEditor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

    private static final String SEPARATOR = File.separator;

    public static void copyAssets(Context context, String assetDir, String targetDir) {
        // An empty target leaves nowhere to copy to, so nothing happens.
        if (TextUtils.isEmpty(targetDir)) {
            return;
        }
        if (targetDir.endsWith(SEPARATOR)) {
            targetDir = targetDir.substring(0, targetDir.length() - 1);
        }
        // An empty assetDir and "/" both mean the asset root, which AssetManager.list takes as "";
        // "sounds/" becomes "sounds".
        if (TextUtils.isEmpty(assetDir) || assetDir.equals(SEPARATOR)) {
            assetDir = "";
        } else if (assetDir.endsWith(SEPARATOR)) {
            assetDir = assetDir.substring(0, assetDir.length() - 1);
        }
        AssetManager assetManager = context.getAssets();
        try {
            final File mWorkingPath = new File(targetDir);
            //if this directory does not exists, make one.
            if (!mWorkingPath.exists()) {
                mWorkingPath.mkdirs();
            }

            // list returns the children of a folder and an empty array for a file, and that result
            // picks the branch below.
            String[] list = assetManager.list(assetDir);
            if (list.length > 0) {//如果是目录
                for (String assetItem : list) {
                    // At the asset root the item's own name is its path.
                    String folderPath = assetItem;
                    if (!TextUtils.isEmpty(assetDir)) {
                        folderPath = assetDir + SEPARATOR + assetItem;
                    }
                    String[] fold = assetManager.list(folderPath);
                    // An item with no children is copied as a file, and any other item is copied
                    // into a subfolder of the same name by recursion. For example, assetDir
                    // "fonts" with item "a.ttf" is opened as "fonts/a.ttf" and written to
                    // targetDir + "/a.ttf".
                    if (fold.length <= 0) {
                        InputStream in = assetManager.open(folderPath);
                        writeStream(targetDir + SEPARATOR + assetItem, in);
                    } else {
                        copyAssets(context, folderPath, targetDir + SEPARATOR + assetItem);
                    }
                }
            } else {
                // Reached when assetDir names a single file rather than a folder.
                InputStream in = assetManager.open(assetDir);
                String folderName = assetDir;
                if (assetDir.contains(SEPARATOR)) {
                    folderName = assetDir.substring(assetDir.lastIndexOf(SEPARATOR), assetDir.length());
                }
                writeStream(targetDir + SEPARATOR + folderName, in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void writeStream(String target, InputStream is) {
        File toFile = new File(target);
        FileOutputStream fos = null;
        try {
            // Existing target files are never overwritten; the input stream is closed either way.
            if (!toFile.exists()) {
                fos = new FileOutputStream(toFile);
                // at least one byte, so that read() can reach the end of the stream
                byte[] bt = new byte[Math.max(is.available(), 1024)];
                int c;
                while ((c = is.read(bt)) != -1) {
                    fos.write(bt, 0, c);
                }
                fos.flush();
                fos.close();
                is.close();

                // Only files written by this call are scanned; existing targets are not.
                VideoEditor.getInstance().scanFile(target);
            } else {
                is.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file would be skipped as existing on the next copy.
            if (fos != null) {
                toFile.delete();
            }
        }
    }
}
