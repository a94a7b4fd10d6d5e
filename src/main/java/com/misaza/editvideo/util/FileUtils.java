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
    private static final String TAG = "g";

    /**
     * Returns the file name without its last extension, or "" when the path does not exist; a name
     * without a dot throws.
     */
    public static String getBaseName(String originalPath) {
        String result = "";
        if (FileUtils.exists2(originalPath)) {
            File file = new File(originalPath);
            result = file.getName().substring(0, file.getName().lastIndexOf("."));
        }
        return result;
    }

    public static String readText(File file) {
        String result = "";
        try {
            FileInputStream inputStream = new FileInputStream(file);
            // Reads in a single call, sized by available(), so the result can be shorter than the
            // file if read returns fewer bytes.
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

    public static void writeText(String filePath, String content, boolean append) {
        try (FileOutputStream outputStream = new FileOutputStream(filePath, append)) {
            outputStream.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null and empty paths count as not existing.
     */
    public static boolean exists2(String originalPath) {
        if (originalPath != null && !originalPath.isEmpty()) {
            File file = new File(originalPath);
            return file.exists();
        }
        return false;
    }

    public static boolean ensureDirectory(String path) {
        File file = new File(path);
        return file.exists() || file.mkdirs();
    }

    public static boolean deletePath(String path) {
        return exists2(path) && deleteFile(new File(path));
    }

    /**
     * A path that does not exist counts as deleted; directories are removed recursively.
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
     * Failures on child entries are ignored; only deleting the folder itself decides the result,
     * and a missing folder returns true.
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
    public static int renameFile(String f1, String f2) {
        final File originalFile = new File(f1);
        if (originalFile.exists() && !originalFile.isDirectory()) {
            final File newFile = new File(f2);
            if (!newFile.exists() && originalFile.renameTo(newFile)) {
                System.out.println("File has been renamed.");
                return 0;
            } else {
                System.out.println("Error renmaing file");
                return -1;
            }
        } else {
            System.out.println("File does not exist: " + f1);
            Log.d(TAG,"File does not exist: " + f1);
            return -1;
        }
    }

    public static int copyFile(String file1, String file2) {
        // Any existing target is removed first, so a failed copy can leave no target file at all.
        deletePath(file2);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file1);
            outputStream = new FileOutputStream(file2);
            byte[] buffer = new byte[1024];
            int length;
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

    public static void copyImage(String filePath1, String filePath2) {
        // PNG sources are re-encoded to JPEG at quality 100; other files are copied byte for byte.
        if (filePath1.endsWith(".png")) {
            saveBitmapAsJpeg(filePath1, filePath2);
        } else {
            copyFile(filePath1, filePath2);
        }
    }

    public static void saveBitmapAsJpeg(String filePath1, String filePath2) {
        // decodeFile yields null for unreadable images, which are then not copied.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath1);
        if (bitmap == null) {
            return;
        }
        try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(filePath2))) {
            boolean success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            if (success) {
                out.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
