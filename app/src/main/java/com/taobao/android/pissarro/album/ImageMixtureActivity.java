/*
 * Combines a full-screen camera view with an album sheet that the user drags up over it. After
 * camera permission is granted, setupFragment adds the camera fragment and a multi-select or
 * single-select atlas fragment; denial closes the activity. A TargetBehavior on the bottom sheet
 * reports its position through onScroll, onScrollToEnd and onScrollToInit. Those callbacks recolor
 * the close button, fade the camera logo and toggle the camera fragment's toolbar. Closing through
 * the close button or Back sends a cancel broadcast.
 */
package com.taobao.android.pissarro.album;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.behavior.TargetBehavior;
import com.taobao.android.pissarro.album.fragment.CameraFragment;
import com.taobao.android.pissarro.album.fragment.ImageAtlasFragment;
import com.taobao.android.pissarro.album.fragment.MultipleAtlasFragment;
import com.taobao.android.pissarro.album.fragment.SingleAtlasFragment;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.permission.PermissionGainer;
import com.taobao.android.pissarro.util.Utils;

import me.ele.R;

public class ImageMixtureActivity extends AppCompatActivity implements View.OnClickListener, TargetBehavior.OnScrollListener {

    private TextView mTextViewClose;
    private View mCameraLogoView;

    /**
     * Created with the activity; setupFragment later adds this instance and attaches the
     * album-click listener to it.
     */
    private CameraFragment mCameraFragment = new CameraFragment();
    private ImageAtlasFragment mImageAtlasFragment;

    private TargetBehavior mBehavior;
    /**
     * Read once when the activity is constructed; setupFragment uses it to choose the atlas
     * fragment type.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    private String[] mPermissions = {Manifest.permission.CAMERA};

    static {
        // Lets AppCompat load vector drawables from resources; set in a static block so it is in
        // place before any instance inflates its layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppBase_Light);
        // requestWindowFeature must run before content is set, so title removal and the
        // full-screen flags come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_mixture_activity);

        // permissions
        PermissionGainer
                .buildPermissionTask(this, mPermissions)
                .setRationalStr(getString(R.string.pissarro_camera_rational_str))
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        setupFragment();
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        // Calling overridePendingTransition after finish replaces the
                        // fade-in/slide-out pair set in the overridden finish, so a denial just
                        // fades out.
                        finish();
                        overridePendingTransition(0, android.R.anim.fade_out);
                    }
                })
                .execute();


        // Click listeners are wired regardless of the permission outcome, so the close button
        // works while the request is pending.
        setupView();

        LinearLayout bottomSheet = findViewById(R.id.scroll_view);
        // The behavior is built with 160dp converted to pixels and installed on the bottom sheet's
        // CoordinatorLayout params; this activity then listens for its scroll callbacks.
        mBehavior = new TargetBehavior(this, Utils.dp2px(this, 160));
        ((CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams()).setBehavior(mBehavior);
        mBehavior.setOnScrollListener(this);
    }

    private void setupView() {
        mTextViewClose = findViewById(R.id.close);
        mTextViewClose.setOnClickListener(this);
        mCameraLogoView = findViewById(R.id.dismiss_image);
        mCameraLogoView.setOnClickListener(this);
    }

    private void setupFragment() {

        if (mConfig.isMultiple()) {
            mImageAtlasFragment = new MultipleAtlasFragment();
        } else {
            mImageAtlasFragment = new SingleAtlasFragment();
        }

        // Each fragment is added in its own transaction with state loss allowed, because this runs
        // from the permission callback.
        getSupportFragmentManager().beginTransaction().add(R.id.image_container, mImageAtlasFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().add(R.id.camera_fragment, mCameraFragment).commitAllowingStateLoss();
        // Tapping the album entry in the camera fragment asks the behavior to show the sheet.
        mCameraFragment.setOnAlbumClicklistener(new CameraFragment.OnAlbumClicklistener() {
            @Override
            public void onAlbumClick() {
                mBehavior.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // The cancel broadcast is sent before finishing, so the close button reports a
            // cancellation just as Back does.
            Utils.sendCancelBroadcast(this);
            finish();
        } else if (id == R.id.dismiss_image) {
            // Tapping the camera logo view dismisses the sheet through the behavior.
            mBehavior.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        // The default handling runs first, and then the same cancel broadcast as the close button
        // is sent.
        super.onBackPressed();
        Utils.sendCancelBroadcast(this);
    }

    @Override
    public void onScroll(int verticalOffset) {
        // The close text turns white once the offset passes its own height; otherwise it is gray.
        if (verticalOffset > mTextViewClose.getHeight()) {
            mTextViewClose.setTextColor(Color.WHITE);
        } else {
            mTextViewClose.setTextColor(getResources().getColor(R.color.pissarro_gray));
        }
        int targetInitOffset = mBehavior.getTargetInitOffset();
        // Alpha falls linearly from 1 to 0 as the offset moves from the initial offset to half of
        // it beyond. For example, with init 400, offset 500 gives 1 - 100/200 = 0.5, and offset
        // 600 or more gives 0. The half is taken with integer division.
        float progress = Math.max(0.0f, 1.0f - (verticalOffset - targetInitOffset) * 1.0f / (targetInitOffset / 2));
        ViewCompat.setAlpha(mCameraLogoView, progress);
    }


    @Override
    public void onScrollToEnd() {
        // Reaching the end shows the camera toolbar and records a show event tagged with the
        // config's biz code.
        mCameraFragment.showToolbar();
        String argsStr = "bizid=" + Pissarro.instance().getConfig().getBizCode();
        Pissarro.instance().getStatistic().commitEvent("Page_TaoAlbum", 2201, "Page_TaoAlbum_Show-Shot", null, null, argsStr);
    }

    @Override
    public void onScrollToInit() {
        // Back at the initial position, the toolbar is hidden again.
        mCameraFragment.hideToolbar();
    }

}
