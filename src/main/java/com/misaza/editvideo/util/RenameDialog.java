/*
 * Asks for a new base name for a file and renames it in the same folder, keeping its extension.
 * show splits the path into folder, base name and extension and builds the dialog once. Confirming
 * renames the file through FileUtils.renameFile, passes the paths to VideoEditor.scanFile and
 * reports the result to a RenameListener. Dismissing clears the dialog, so the next show builds a
 * new one for its own path.
 */
package com.misaza.editvideo.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.misaza.editvideo.R;
import com.misaza.editvideo.ffmpeg.VideoEditor;

import java.io.File;

public class RenameDialog {

    private AlertDialog dialog;
    private RenameListener listener;

    public void setListener(RenameListener listener) {
        this.listener = listener;
    }

    /**
     * @param originalPath 原文件路径
     */
    public void show(Context context, String originalPath) {
        show(context, originalPath, false);
    }

    public void show(Context context, String originalPath, boolean showCancel) {
        // For example, "/v/clip.mp4" gives extension ".mp4", parent "/v" and name "clip".
        String extension = originalPath.substring(originalPath.lastIndexOf("."));
        File originalFile = new File(originalPath);
        String parentName = originalFile.getParent();
        String fileName = originalFile.getName().substring(0, originalFile.getName().lastIndexOf("."));

        // A dialog still held from an earlier show is shown again as it was built, with the path
        // and name captured then.
        if (dialog == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_rename_file, null, false);
            AppCompatEditText etName = view.findViewById(R.id.et_name);
            etName.requestFocus();
            etName.setText(fileName);
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(view);
            if (showCancel) {
                view.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
            } else {
                view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            }
            view.findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirmClick(etName, fileName, parentName, extension, originalPath, v));
            // Runs on every dismissal, so the listener's onDismiss is called after a rename as
            // well as after a cancel.
            builder.setOnDismissListener(dialogInterface -> onDismissed(originalPath, dialogInterface));
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.show();
    }

    private void onCancelClick(View v) {
        dialog.dismiss();
    }

    private void onConfirmClick(AppCompatEditText etName, String fileName, String parentName, String extension, String originalPath, View v) {
        String name = etName.getText().toString();
        // An empty name closes the dialog without renaming anything.
        if (TextUtils.isEmpty(name)) {
            dialog.dismiss();
        } else if (fileName.equals(name)) {
            VideoEditor.getInstance().scanFile(parentName + "/" + name + extension);
            if (listener != null) {
                listener.onRename(name, parentName + "/" + name + extension);
            }
            dialog.dismiss();
        } else {
            // Decoded so that a percent-encoded path, e.g. "a%20b.mp4", names the real file.
            originalPath = Uri.decode(originalPath);
            // A failed rename, e.g. to a name already taken, keeps the dialog open for another name.
            if (FileUtils.renameFile(originalPath, parentName + "/" + name + extension) != 0) {
                ToastUtils.showShortToast("重命名失败");
                return;
            }
            VideoEditor.getInstance().scanFile(originalPath);
            VideoEditor.getInstance().scanFile(parentName + "/" + name + extension);
            if (listener != null) {
                listener.onRename(name, parentName + "/" + name + extension);
            }
            dialog.dismiss();
        }
    }

    private void onDismissed(String originalPath, DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onDismiss(originalPath);
        }
        // Cleared so the next show builds a fresh dialog for the path it is given.
        dialog = null;
    }

    /**
     * Does nothing when no dialog is held.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public interface RenameListener {
        void onDismiss(String originalPath);

        void onRename(String name, String filePath);
    }
}
