/*
 * Hosts the main screen: a two-page pager with home and user fragments driven by a bottom
 * navigation bar, plus a record item that launches a camera capture. onCreate sets the content
 * view through the lazy binding, wires the adapter and navigation, colours the status bar and
 * counts the launch for the rating prompt. Navigation taps move the pager and page swipes move the
 * nav selection, so both stay in step. captureVideo creates the target file and URI, and
 * onActivityResult passes that file's path to VideoEditor once the camera reports success. Back
 * presses are routed to an exit confirmation dialog.
 */
package com.misaza.editvideo.ui.newui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.misaza.editvideo.R;
import com.misaza.editvideo.base.BaseUmengActivity;
import com.misaza.editvideo.app.AppPaths;
import com.misaza.editvideo.binding.ActivityNewMainBinding;
import com.misaza.editvideo.ffmpeg.VideoEditor;
import com.misaza.editvideo.ui.ExitConfirmDialog;
import com.misaza.editvideo.ui.ShareFileProvider;
import com.misaza.editvideo.ui.newui.fragment.NewHomeFragment;
import com.misaza.editvideo.ui.newui.fragment.NewUserFragment;
import com.misaza.editvideo.util.AppRater;
import com.misaza.editvideo.util.StatusBarHelper;
import com.misaza.editvideo.widget.NonSenseViewPager;

import java.io.File;

public final class NewMainActivity extends BaseUmengActivity {
    /**
     * Built on the first getBinding() call. That call, made in onCreate after super.onCreate, also
     * sets the activity's content view, and every later call returns the same binding.
     */
    private final Lazy binding = LazyKt.lazy(new BindingInitializer());
    /**
     * Both pages are created once with the activity, and the adapter hands out these same
     * instances on every request.
     */
    private final NewHomeFragment homeFragment = new NewHomeFragment();
    private final NewUserFragment userFragment = new NewUserFragment();
    /**
     * Set together by captureVideo: recordFile is the file behind videoUri, and onActivityResult
     * reads recordFile's path.
     */
    private Uri videoUri;
    private File recordFile;

    private final ActivityNewMainBinding getBinding() {
        return (ActivityNewMainBinding) binding.getValue();
    }

    /**
     * Position 0 is the home page and any other position is the user page; with a count of 2, only
     * 0 and 1 ever occur.
     */
    private final FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return position == 0 ? homeFragment : userFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return 2;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NonSenseViewPager pager = getBinding().mainPager;
        Intrinsics.checkExpressionValueIsNotNull(pager, "mBinding.mainPager");
        pager.setAdapter(this.pagerAdapter);
        NonSenseViewPager mainPager = getBinding().mainPager;
        Intrinsics.checkExpressionValueIsNotNull(mainPager, "mBinding.mainPager");
        // A limit of 2 is more than the single neighbour a two-page pager has, so neither
        // fragment's view is torn down when switching pages.
        mainPager.setOffscreenPageLimit(2);
        BottomNavigationView bottomNavigationView = getBinding().bottomNav;
        Intrinsics.checkExpressionValueIsNotNull(bottomNavigationView, "mBinding.bottomNav");
        bottomNavigationView.setHorizontalScrollBarEnabled(false);
        setupNavigation();
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#152633"));
        countLaunch();
    }

    /**
     * Reads the stored launch count, adds one for this launch and stores it back. The rating
     * dialog appears only when the new count equals FIRST_PROMPT_COUNT or REMIND_COUNT. With a
     * stored count one below either constant, this launch shows it, and the next launch, one
     * higher, does not. The count is saved whether or not the dialog shows.
     */
    public final void countLaunch() {
        int curLaunchTimes = AppRater.getStartCount(this) + 1;
        if (curLaunchTimes == AppRater.FIRST_PROMPT_COUNT || curLaunchTimes == AppRater.REMIND_COUNT) {
            AppRater.showRateDialog(this, curLaunchTimes);
        }
        AppRater.setStartCount(this, curLaunchTimes);
    }

    private final void setupNavigation() {
        getBinding().bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.i_ept:
                        // The record item opens the camera instead of being selected
                        captureVideo();
                        return false;
                    case R.id.i_home:
                        getBinding().mainPager.setCurrentItem(0, true);
                        break;
                    case R.id.i_user:
                        getBinding().mainPager.setCurrentItem(1, true);
                        break;
                    default:
                        break;
                }
                // Returning true marks the tapped home or user item as selected; unhandled items
                // fall through to the same result.
                return true;
            }
        });
        NonSenseViewPager pager = getBinding().mainPager;
        Intrinsics.checkExpressionValueIsNotNull(pager, "mBinding.mainPager");
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BottomNavigationView bottomNav = getBinding().bottomNav;
                // Any page other than 1 maps to the home item, so the nav highlight follows a
                // swiped page.
                bottomNav.setSelectedItemId(position != 1 ? R.id.i_home : R.id.i_user);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    private final void captureVideo() {
        // recordDir is joined to the name with no separator added, so it must end with one. A time
        // of 12345 ms gives recordDir + "12345.mp4".
        this.recordFile = new File(AppPaths.recordDir + System.currentTimeMillis() + ".mp4");
        // The camera app receives this content URI, not the file path; recordFile is kept so its
        // path can be used when the result arrives.
        this.videoUri = ShareFileProvider.getUriForFile(this, "com.misaza.editvideo.share.fileProvider", recordFile);
        Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
        // "output" is the extra under which a capture activity expects the destination URI, so the
        // video is written to recordFile.
        intent.putExtra("output", this.videoUri);
        // onActivityResult checks for this same request code to recognise the capture's result.
        startActivityForResult(intent, 65281);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture is ignored. recordFile is only an instance
        // field, so null is passed when this instance has recorded nothing.
        if (requestCode == 65281 && resultCode == Activity.RESULT_OK) {
            VideoEditor.getInstance().scanFile(this.recordFile != null ? this.recordFile.getPath() : null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes only to the exit dialog; super is not called for it, so the
        // default back handling does not run.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        ExitConfirmDialog.showExitDialog(this);
        return false;
    }


    public NewMainActivity() {
    }

    /**
     * Zero-argument Kotlin function object, with arity 0 passed to Lambda, that the lazy delegate
     * invokes once to inflate the layout, set it as the content view and return the binding.
     */
    private final class BindingInitializer extends Lambda<ActivityNewMainBinding> implements Function0<ActivityNewMainBinding> {
        BindingInitializer() {
            super(0);
        }

        @Override
        public ActivityNewMainBinding invoke() {
            return (ActivityNewMainBinding) DataBindingUtil.setContentView(NewMainActivity.this, R.layout.activity_new_main);
        }
    }
}
