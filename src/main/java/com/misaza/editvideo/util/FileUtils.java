/*
 * Static file helpers for existence checks, reading and writing text, recursive deletion,
 * renaming, byte copying and converting PNG files to JPEG. Errors are printed rather than thrown:
 * copyFile and renameFile return 0 or -1, and the delete methods return booleans. deletePath,
 * deleteFile and clearDirectory call each other to remove a tree depth-first. copyImage chooses
 * between copyFile and saveBitmapAsJpeg by the file's extension.
 */
package com.misaza.editvideo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Returns the name without its last extension, e.g. "/a/clip.v1.mp4" gives "clip.v1"; a path
     * that does not exist gives "".
     */
    public static String getBaseName(String originalPath) {
        String result = "";
        if (FileUtils.exists(originalPath)) {
            File file = new File(originalPath);
            result = file.getName().substring(0, file.getName().lastIndexOf("."));
        }
        return result;
    }

    public static String readText(File file) {
        String result = "";
        try {
            FileInputStream inputStream = new FileInputStream(file);
            // The buffer is sized from available() and filled by one read. An empty file gives a
            // zero-length buffer, so the result stays "".
            byte[] buffer = new byte[inputStream.available()];
            int length = inputStream.read(buffer);
            inputStream.close();
            if (length > 0) {
                result = new String(buffer, 0, length, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void writeText(String filePath, String content) {
        writeText(filePath, content, false);
    }

    /**
     * append false empties the file first, and true adds to its end. A missing file is created,
     * but missing folders above it are not.
     */
    public static void writeText(String filePath, String content, boolean append) {
        try (FileOutputStream outputStream = new FileOutputStream(filePath, append)) {
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and empty paths count as missing.
     */
    public static boolean exists(String originalPath) {
        if (originalPath != null && !originalPath.isEmpty()) {
            File file = new File(originalPath);
            return file.exists();
        }
        return false;
    }

    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        // True when the path already exists, even as a plain file, or when it was just created
        // along with its parent folders.
        return file.exists() || file.mkdirs();
    }

    public static boolean deletePath(String path) {
        return exists(path) && deleteFile(new File(path));
    }

    /**
     * A file that does not exist counts as deleted, so the method returns true.
     */
    public static boolean deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                return clearDirectory(file, true);
            }
        }
        return true;
    }

    /**
     * Children are deleted recursively and their results are ignored. The return value therefore
     * reflects only deleting the folder itself when deleteSelf is true, and is always true when
     * deleteSelf is false.
     */
    public static boolean clearDirectory(File folder, boolean deleteSelf) {
        if (folder.exists() && folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    deleteFile(file);
                }
            }
            return !deleteSelf || folder.delete();
        }
        return true;
    }

    /**
     * Returns 0 on success and -1 when the source is missing, is a directory, the target exists, or
     * the rename fails.
     */
    public static int renameFile(String sourcePath, String targetPath) {
        final File originalFile = new File(sourcePath);
        if (originalFile.exists() && !originalFile.isDirectory()) {
            final File newFile = new File(targetPath);
            if (!newFile.exists() && originalFile.renameTo(newFile)) {
                System.out.println("File has been renamed.");
                return 0;
            } else {
                System.out.println("Error renmaing file");
                return -1;
            }
        } else {
            System.out.println("File does not exist: " + sourcePath);
            Log.d(TAG,"File does not exist: " + sourcePath);
            return -1;
        }
    }

    /**
     * The target is removed first, so a folder at targetPath is deleted with everything in it
     * before the copy. Returns -1 on any I/O failure and 0 otherwise.
     */
    public static int copyFile(String sourcePath, String targetPath) {
        deletePath(targetPath);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(sourcePath);
            outputStream = new FileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, and the > 0 test ends the loop there.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    public static void copyImage(String sourcePath, String targetPath) {
        // Only a lowercase ".png" suffix is converted; every other file, ".PNG" included, is
        // copied byte for byte.
        if (sourcePath.endsWith(".png")) {
            saveBitmapAsJpeg(sourcePath, targetPath);
        } else {
            copyFile(sourcePath, targetPath);
        }
    }

    public static void saveBitmapAsJpeg(String sourcePath, String targetPath) {
        // decodeFile yields null for unreadable images, which are then not copied.
        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
        if (bitmap == null) {
            return;
        }
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(targetPath))) {
            // 100 is the highest JPEG quality, so the least detail is lost in the conversion.
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (success) {
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
