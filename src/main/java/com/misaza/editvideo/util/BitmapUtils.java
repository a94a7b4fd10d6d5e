/*
 * Saves a bitmap as a JPEG at quality 80 in the given directory and returns the file's absolute
 * path; a null bitmap returns an empty string.
 */
package com.misaza.editvideo.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
    public static String saveBitmap(Bitmap bm, String dir, String fileName) {
        if (bm == null) {
            return "";
        }
        File f = new File(dir);
        if (!f.exists()) {
            // mkdir creates only the last folder, so the parent of dir must already exist.
            f.mkdir();
        }
        File myCaptureFile = new File(f, fileName);
        try (FileOutputStream fos = new FileOutputStream(myCaptureFile)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myCaptureFile.getAbsolutePath();
    }
}
