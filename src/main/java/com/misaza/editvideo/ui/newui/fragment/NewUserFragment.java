/*
 * Builds the user page: a two-column grid of six menu entries plus three text links, each leading
 * to another screen, app, mail client or web page. Menu items come from three parallel arrays, and
 * the tapped position selects the action, so an entry's index must match its case in the click
 * switch. The first two entries need both storage permissions. Without them, the same consent
 * dialog as the home page opens system settings or starts a runtime request that carries the
 * deferred launch. The public static methods forward to private members so the anonymous listeners
 * can reach them.
 */
package com.misaza.editvideo.ui.newui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import com.misaza.editvideo.GlobalSettings;
import com.misaza.editvideo.R;
import com.misaza.editvideo.adapter.HomeAdapter;
import com.misaza.editvideo.base.adapter.OnItemClickListener;
import com.misaza.editvideo.binding.FragmentNewUserBinding;
import com.misaza.editvideo.entity.HomeItem;
import com.misaza.editvideo.extension.PermissionExtensionsKt;
import com.misaza.editvideo.extension.PermissionRequestBuilder;
import com.misaza.editvideo.ui.ManageVideosActivity;
import com.misaza.editvideo.ui.SongPhotosActivity;
import com.misaza.editvideo.ui.newui.PersonalAdSettingActivity;
import com.misaza.editvideo.util.PermissionUtilsKt;
import com.misaza.editvideo.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户
 */

public final class NewUserFragment extends Fragment {
    /**
     * Set in onCreateView, read in onViewCreated and unbound in onDestroy.
     */
    private FragmentNewUserBinding userBinding;

    /**
     * Titles, icons and backgrounds are parallel: index i of each forms the grid item at position
     * i, and the click switch acts on that same position.
     */
    private List<String> menuTitles = CollectionsKt.listOf("音乐相册", "我的作品",
            "打开抖音", "打开快手", "意见反馈", "个性化设置");
    /**
     * buildMenuItems loops over this array's length, so it fixes the item count. The title list
     * and background array need at least as many entries, or the loop throws an index exception.
     */
    private final int[] menuIcons = new int[]{
            R.mipmap.ic_song,
            R.mipmap.ic_my,
            R.mipmap.ic_dou,
            R.mipmap.ic_kuai,
            R.mipmap.ic_feedback,
            R.mipmap.ic_personal_setting
    };
    private final int[] menuBackgrounds = new int[]{
            R.mipmap.ic_song_bg,
            R.mipmap.ic_my_bg,
            R.mipmap.ic_kuai_bg,
            R.mipmap.ic_kuai_bg,
            R.mipmap.ic_feedback_bg,
            R.mipmap.ic_feedback_bg
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_user, container, false);
        userBinding.setLifecycleOwner(this);
        return userBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Items are built once per view creation; a span count of 2 lays the six items out in
        // three rows.
        HomeAdapter adapter = new HomeAdapter(requireContext(), buildMenuItems());
        userBinding.userPageList.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        userBinding.userPageList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(int position) {
                // Positions follow the order of the parallel arrays. A position outside 0 to 5
                // matches no case and does nothing.
                switch (position) {
                    case 0:
                        // Cases 0 and 1 share one pattern: launch now when both permissions are
                        // held, otherwise defer the launch into the dialog's onGranted action.
                        if (NewUserFragment.hasStoragePermissionsFor(NewUserFragment.this)) {
                            SongPhotosActivity.start(requireContext());
                        } else {
                            NewUserFragment.requestStoragePermission(NewUserFragment.this, new Function0() {
                                @Override
                                public Object invoke() {
                                    openSongPhotos();
                                    return Unit.INSTANCE;
                                }

                                public final void openSongPhotos() {
                                    SongPhotosActivity.start(requireContext());
                                }
                            });
                        }
                        break;
                    case 1:
                        if (NewUserFragment.hasStoragePermissionsFor(NewUserFragment.this)) {
                            ManageVideosActivity.start(requireContext());
                        } else {
                            NewUserFragment.requestStoragePermission(NewUserFragment.this, new Function0() {
                                @Override
                                public Object invoke() {
                                    openManageVideos();
                                    return Unit.INSTANCE;
                                }

                                public final void openManageVideos() {
                                    ManageVideosActivity.start(requireContext());
                                }
                            });
                        }
                        break;
                    case 2:
                        // Cases 2 to 5 need no permission check and call the private actions
                        // through the static bridges.
                        NewUserFragment.openDouyinFromHost(NewUserFragment.this);
                        break;
                    case 3:
                        NewUserFragment.openKuaishouFromHost(NewUserFragment.this);
                        break;
                    case 4:
                        NewUserFragment.sendFeedbackEmailFromHost(NewUserFragment.this);
                        break;
                    case 5:
                        NewUserFragment.openPersonalAdSettingsFromHost(NewUserFragment.this);
                        break;
                }
            }
        });

        // The three links differ only in which GlobalSettings URL they pass to openUrl.
        userBinding.privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openUrl(NewUserFragment.this, requireContext(), GlobalSettings.INSTANCE.getPrivacyUrl());
            }
        });

        userBinding.userTermsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openUrl(NewUserFragment.this, requireContext(), GlobalSettings.INSTANCE.getUserAgreementUrl());
            }
        });

        userBinding.thirdDataListText.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                openUrl(NewUserFragment.this, requireContext(), GlobalSettings.INSTANCE.getThirdDataUrl());
            }
        });
    }

    @SuppressLint("NewApi")
    private void showStoragePermissionDialog(final Function0<Unit> onGranted) {
        new AlertDialog.Builder(requireContext())
                .setMessage("缺少外部存储权限, 无法读取视频文件，所以无法使用该功能, 是否同意授权相关权限?")
                .setNegativeButton("否", NewUserFragmentDismissListener.INSTANCE)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // True once a permission was denied before, which goes to the system
                        // settings page; before the first request the runtime prompt is shown.
                        if (shouldShowRationaleFromHost(NewUserFragment.this)) {
                            Context context = getContext();
                            // A detached fragment has a null context; the settings page is then
                            // skipped and only the dismiss below runs.
                            if (context != null) {
                                // This app's details page in system settings, where permissions
                                // can be granted by hand. The package URI names the app, and
                                // NEW_TASK lets any Context start it.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
                                intent.setData(uri);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } else {
                            // The builder is passed in as an untyped argument, hence the cast
                            // before configuring it.
                            PermissionExtensionsKt.requestPermissions(NewUserFragment.this, new Function1() {
                                @Override
                                public Object invoke(Object o) {
                                    configureRequest((PermissionRequestBuilder) o);
                                    return Unit.INSTANCE;
                                }

                                public final void configureRequest(PermissionRequestBuilder receiver) {
                                    // Asks for the same two permissions that hasStoragePermissions
                                    // checks.
                                    receiver.request("android.permission.READ_EXTERNAL_STORAGE",
                                            "android.permission.WRITE_EXTERNAL_STORAGE");
                                    // The denied list is ignored; any denial gives the same toast.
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

                        // Runs after both branches, so the dialog closes whichever path was taken.
                        dialog.dismiss();
                    }

                })
                .create()
                .show();
    }

    /**
     * Read and write are both required; one missing permission is enough to route a tap through
     * the dialog.
     */
    private boolean hasStoragePermissions() {
        return PermissionUtilsKt.hasPermission(requireContext(), "android.permission.READ_EXTERNAL_STORAGE")
                && PermissionUtilsKt.hasPermission(requireContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @SuppressLint("NewApi")
    private boolean shouldShowStoragePermissionRationale() {
        // True when the system would show a rationale for either permission.
        return requireActivity().shouldShowRequestPermissionRationale("android.permission.READ_EXTERNAL_STORAGE")
                || requireActivity().shouldShowRequestPermissionRationale("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Example: position 1 takes menuIcons[1], menuBackgrounds[1] and menuTitles.get(1). An empty
     * icon array would yield an empty list and an empty grid.
     */
    private List<HomeItem> buildMenuItems() {
        List<HomeItem> items = new ArrayList<>();

        for (int position = 0; position < menuIcons.length; position++) {
            items.add(new HomeItem(menuIcons[position], menuBackgrounds[position], menuTitles.get(position)));
        }
        return items;
    }

    /**
     * Starts another app by explicit package and activity name. If that app is not installed,
     * startActivity throws ActivityNotFoundException, which the catch turns into a toast.
     */
    private void openDouyin() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.ss.android.ugc.aweme",
                    "com.ss.android.ugc.aweme.splash.SplashActivity"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("没有安装抖音APP");
        }

    }

    /**
     * Same pattern as the method above with a different package and activity. Any exception, not
     * only a missing app, ends in the toast.
     */
    private void openKuaishou() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.smile.gifmaker",
                    "com.yxcorp.gifshow.HomeActivity"));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("没有安装快手APP");
        }

    }

    /**
     * The caller supplies the context that does the starting; ACTION_VIEW hands the parsed URL to
     * whichever app handles it.
     */
    private void openUri(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    private void sendFeedbackEmail() {
        // The address goes in both the mailto URI and the recipient extra.
        String[] tos = {"feedback@mail.example"};
        Uri uri = Uri.parse("mailto:feedback@mail.example");
        // ACTION_SENDTO with a mailto URI limits the targets to apps that handle email addresses.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_EMAIL, tos);
        intent.putExtra(Intent.EXTRA_SUBJECT, "意见反馈");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        // The chooser shows the app picker each time instead of going straight to a default mail
        // app.
        startActivity(Intent.createChooser(intent, "请选择邮件类应用"));
    }

    private void openPersonalAdSettings() {
        Intent intent = new Intent();
        // An explicit class target, so only the app's own ad settings screen can receive it.
        intent.setClass(getContext(), PersonalAdSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding follows super.onDestroy; the binding comes from onCreateView, so this assumes
        // the view was created.
        userBinding.unbind();

    }

    /**
     * Static bridges like this one let the anonymous listeners reach private members through the
     * fragment reference they are given.
     */
    public static final void openUrl(NewUserFragment fragment, Context context, String url) {
        fragment.openUri(context, url);
    }

    /**
     * Used by cases 0 and 1 of the menu click switch to defer a launch until the user agrees.
     */
    public static final void requestStoragePermission(NewUserFragment fragment, Function0<Unit> onPermissionGranted) {
        fragment.showStoragePermissionDialog(onPermissionGranted);
    }

    /**
     * Returns true only when both storage permissions are held.
     */
    public static final boolean hasStoragePermissionsFor(NewUserFragment fragment) {
        return fragment.hasStoragePermissions();
    }

    public static final void openDouyinFromHost(NewUserFragment fragment) {
        fragment.openDouyin();
    }

    public static final void openKuaishouFromHost(NewUserFragment fragment) {
        fragment.openKuaishou();
    }

    public static final void sendFeedbackEmailFromHost(NewUserFragment fragment) {
        fragment.sendFeedbackEmail();
    }

    public static final void openPersonalAdSettingsFromHost(NewUserFragment fragment) {
        fragment.openPersonalAdSettings();
    }

    /**
     * The positive button uses this to choose between the settings page and a runtime request.
     */
    public static final boolean shouldShowRationaleFromHost(NewUserFragment fragment) {
        return fragment.shouldShowStoragePermissionRationale();
    }

}
