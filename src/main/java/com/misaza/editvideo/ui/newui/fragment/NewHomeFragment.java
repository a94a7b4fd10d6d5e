/*
 * Shows ten video-editing tiles and starts SelectVideosActivity with an index for the tile that
 * was tapped. Every tile routes its tap to onClick, which maps the view id to an index from 0 to
 * 9. It then checks that both external storage permissions are held. If they are, the activity
 * starts at once. If not, a consent dialog either opens the app's system settings page or runs a
 * runtime request, handing the same start action to the request builder. The binding made in
 * onCreateView must exist before onViewCreated and onDestroy use it.
 */
package com.misaza.editvideo.ui.newui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;
import kotlin.Unit;

import com.misaza.editvideo.R;
import com.misaza.editvideo.binding.FragmentNewHomeBinding;
import com.misaza.editvideo.util.PermissionUtilsKt;
import com.misaza.editvideo.entity.Badge;
import com.misaza.editvideo.extension.PermissionExtensionsKt;
import com.misaza.editvideo.extension.PermissionRequestBuilder;
import com.misaza.editvideo.ui.SelectVideosActivity;

import java.util.List;

/**
 * 功能
 * 软件功能
 */

public final class NewHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView. onViewCreated reads the tile views from it and onDestroy unbinds it, so
     * both rely on the view having been created first.
     */
    private FragmentNewHomeBinding homeBinding;

    /**
     * Static bridge so the dialog's inner listener can reach the private rationale check; the
     * result is true when either storage permission would show a rationale.
     */
    public static final boolean isPermissionRationaleShown(NewHomeFragment fragment) {
        return fragment.shouldShowStoragePermissionRationale();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned root itself, and attaching
        // it here as well would add it twice.
        homeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_home, container, false);
        homeBinding.setLifecycleOwner(this);
        return homeBinding.getRoot();
    }

    @SuppressLint("NewApi")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All ten tiles share this fragment as their listener and onClick tells them apart by view
        // id, so a new tile needs a line here and a branch there.
        homeBinding.rlCut.setOnClickListener(this);
        homeBinding.rlResize.setOnClickListener(this);
        homeBinding.rlMix.setOnClickListener(this);
        homeBinding.rlRotate.setOnClickListener(this);
        homeBinding.rlAddWatermark.setOnClickListener(this);
        homeBinding.rlRemoveWatermark.setOnClickListener(this);
        homeBinding.rlAddMusic.setOnClickListener(this);
        homeBinding.rlRespeed.setOnClickListener(this);
        homeBinding.rlCompress.setOnClickListener(this);
        homeBinding.rlVideoGif.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    private void showStoragePermissionDialog(final Function0<Unit> onGranted) {
        new AlertDialog.Builder(requireContext())
                .setMessage("缺少外部存储权限, 无法使用该功能, 是否同意相关权限?")
                .setNegativeButton("否", NewHomeFragmentDismissListener.INSTANCE)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // True once the user has denied a permission before; that path sends the
                        // user to the settings page. Before the first request the runtime prompt
                        // is shown.
                        if (isPermissionRationaleShown(NewHomeFragment.this)) {
                            Context context = getContext();
                            // getContext is null once the fragment is detached; the settings page
                            // is then skipped and only the dismiss below runs.
                            if (context != null) {
                                // Opens this app's details page in system settings, where the user
                                // can switch the permissions on by hand. The package URI picks the
                                // app, and NEW_TASK lets any Context start the activity.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
                                intent.setData(uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } else {
                            // requestPermissions calls this function with a
                            // PermissionRequestBuilder. The cast and the Unit return are how Java
                            // fills in the untyped Kotlin function interface.
                            PermissionExtensionsKt.requestPermissions(NewHomeFragment.this, new Function1() {
                                @Override
                                public Object invoke(Object o) {
                                    configureRequest((PermissionRequestBuilder) o);
                                    return Unit.INSTANCE;
                                }

                                public final void configureRequest(PermissionRequestBuilder receiver) {
                                    // Requests the same pair that hasStoragePermissions checks, so
                                    // a grant of both makes the next tap skip the dialog.
                                    receiver.request("android.permission.READ_EXTERNAL_STORAGE",
                                            "android.permission.WRITE_EXTERNAL_STORAGE");
                                    // The list of denied permissions is passed in but not read;
                                    // any denial shows the same short toast.
                                    receiver.onDenied(new Function1() {
                                        @Override
                                        public Object invoke(Object o) {
                                            showDeniedToast((List) o);
                                            return Unit.INSTANCE;
                                        }

                                        public final void showDeniedToast(List<String> it) {
                                            Toast.makeText(requireContext(), "权限被拒绝", Toast.LENGTH_SHORT).show();
                                        }

                                    });
                                    receiver.onRationale(new Function0() {
                                        @Override
                                        public Object invoke() {
                                            runOnGranted();
                                            return Unit.INSTANCE;
                                        }

                                        public final void runOnGranted() {
                                            onGranted.invoke();
                                        }

                                    });
                                }

                            });
                        }

                        // Runs after either branch, once the settings page or the request has been
                        // started.
                        dialog.dismiss();
                    }

                })
                .create()
                .show();
    }

    /**
     * Both permissions must be held; with read granted and write missing this returns false and
     * the dialog is shown.
     */
    private boolean hasStoragePermissions() {
        return PermissionUtilsKt.hasPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE")
                && PermissionUtilsKt.hasPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @SuppressLint("NewApi")
    private boolean shouldShowStoragePermissionRationale() {
        // True when either permission would show a rationale, which is never before the first request.
        return requireActivity().shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")
                || requireActivity().shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy and before the binding is unbound, on each destruction of
        // this fragment.
        new Badge().saveSpToFile();
        super.onDestroy();
        homeBinding.unbind();
    }

    @Override
    public void onClick(View view) {
        Integer id = null;
        // A holder is used because the anonymous Function0 below can capture only effectively
        // final locals. It reads element when invoked, after the branches have set it.
        final Ref.IntRef type = new Ref.IntRef();
        type.element = 0;
        // A null view leaves id null, so no branch matches and the index stays 0.
        if (view != null) {
            id = view.getId();
        }

        // Function index handed on to SelectVideosActivity
        if (id != null && id == R.id.rl_cut) {
            type.element = 0;
        } else if (id != null && id == R.id.rl_resize) {
            type.element = 1;
        } else if (id != null && id == R.id.rl_mix) {
            type.element = 2;
        } else if (id != null && id == R.id.rl_rotate) {
            type.element = 3;
        } else if (id != null && id == R.id.rl_add_watermark) {
            type.element = 4;
        } else if (id != null && id == R.id.rl_remove_watermark) {
            type.element = 5;
        } else if (id != null && id == R.id.rl_add_music) {
            type.element = 6;
        } else if (id != null && id == R.id.rl_respeed) {
            type.element = 7;
        } else if (id != null && id == R.id.rl_compress) {
            type.element = 8;
        } else if (id != null && id == R.id.rl_video_gif) {
            type.element = 9;
        }

        // With both permissions held, the activity starts now. Otherwise the same start, with the
        // same index, is wrapped as the dialog's onGranted action.
        if (hasStoragePermissions()) {
            SelectVideosActivity.start(requireContext(), type.element);
        } else {
            showStoragePermissionDialog(new Function0() {
                @Override
                public Object invoke() {
                    openSelectVideos();
                    return Unit.INSTANCE;
                }

                public final void openSelectVideos() {
                    SelectVideosActivity.start(requireContext(), type.element);
                }

            });
        }

    }

}
