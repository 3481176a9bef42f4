/*
 * Hosts a camera preview with a toolbar for switching lens and flash, a close button, and a bottom
 * panel that can be swapped for a posture panel in the same container. Toolbar and close-button
 * requests are stored in flags and posted to a main-looper handler, so calls made before the view
 * exists still take effect once setupView runs. The camera starts in onResume and stops in
 * onPause. A captured bitmap is stored in Runtime and an edit or preview activity is started for a
 * result. An OK result for request 134, 137 or 138 closes the host activity with OK.
 */
package com.taobao.android.pissarro.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.entities.Posture;
import com.taobao.android.pissarro.camera.CameraActivity;
import com.taobao.android.pissarro.camera.CameraPreviewActivity;
import com.taobao.android.pissarro.camera.base.CameraViewImpl;
import com.taobao.android.pissarro.camera.widget.CameraView;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.util.ToastUtils;
import com.taobao.android.pissarro.util.Utils;
import com.taobao.android.pissarro.view.IconFontTextView;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class CameraFragment extends BaseFragment implements View.OnClickListener {
    // flash modes: off, on, auto
    private static final int[] FLASH_OPTIONS = {
        0,
        1,
        3,
    };

    /**
     * Indexed in step with FLASH_OPTIONS: mCurrentFlash picks the entry in both arrays, so they
     * must keep the same length and order.
     */
    private static final int[] FLASH_ICONS = {
        R.string.pissarro_icon_light_forbid,
        R.string.pissarro_icon_light,
        R.string.pissarro_icon_light_auto,
    };

    /**
     * Message codes handled by mHandler to show or hide the toolbar and close button.
     */
    public static final int SHOW_TOOLBAR_WHAT = 1001;
    public static final int SHOW_CLOSE_WHAT = 1002;
    public static final int HIDE_TOOLBAR_WHAT = 1003;

    /**
     * Read once when the fragment object is built; setupView takes the initial camera facing from
     * it.
     */
    private Config mConfig = Pissarro.instance().getConfig();

    private CameraView mCameraView;

    /**
     * Shared index into FLASH_OPTIONS and FLASH_ICONS; it starts at 0 and onClick cycles it.
     */
    private int mCurrentFlash;

    private View mToolbar;
    private View mCloseButton;

    /**
     * These flags record requests so that calls arriving before setupView are replayed when the
     * view is created.
     */
    private boolean mIsShowToolbar;
    private boolean mIsShowClose;

    private OnAlbumClicklistener mOnAlbumClicklistener;

    /**
     * Both child panels are created with this fragment and reused for every swap, which is why
     * isAdded decides whether a transaction must add them.
     */
    private CameraBottomFragment mCameraBottomFragment = new CameraBottomFragment();
    private CameraPostureFragment mCameraPoseFragment = new CameraPostureFragment();

    public void setOnAlbumClicklistener(OnAlbumClicklistener onAlbumClicklistener) {
        mOnAlbumClicklistener = onAlbumClicklistener;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.pissarro_camera_fragment;
    }

    /**
     * Bound to the main looper, so visibility changes run on the UI thread whichever thread asks.
     * Messages are queued, so they run after the current call returns.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_TOOLBAR_WHAT: {
                    mToolbar.setVisibility(View.VISIBLE);
                    mToolbar.animate().translationY(0).start();
                    break;
                }
                case SHOW_CLOSE_WHAT: {
                    mCloseButton.setVisibility(View.VISIBLE);
                    break;
                }
                case HIDE_TOOLBAR_WHAT: {
                    mToolbar.setVisibility(View.VISIBLE);
                    // Hiding keeps the view visible and slides it up by its own height, e.g. a
                    // 120px toolbar ends at translationY -120; before layout the height is 0 and
                    // it does not move.
                    mToolbar.animate().translationY(-mToolbar.getHeight()).start();
                    break;
                }
                default: {

                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // If the camera fails to start, only a CameraActivity host is closed; other hosts stay
        // open without a preview. The page-appear statistic is sent in both cases.
        try {
            mCameraView.start();
        } catch (Exception e) {
            e.printStackTrace();
            if (getActivity() instanceof CameraActivity) {
                getActivity().finish();
            }
        }
        Pissarro.instance().getStatistic().pageAppear(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
        setupFragment();

        // page properties for statistics
        Map<String, String> pageProperties = new HashMap<>();
        pageProperties.put("spm-cnt", "a2116i.11566223");
        pageProperties.put("bizid", Pissarro.instance().getConfig().getBizCode());
        Pissarro.instance().getStatistic().updatePageProperties(getActivity(), pageProperties);
        Pissarro.instance().getStatistic().updatePageName(getActivity(), "Page_TaoAlbum");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from one of these three requests closes the host with OK; a cancelled
        // or other result leaves the camera showing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 134
                    || requestCode == 137
                    || requestCode == 138) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }

    private void setupView(View view) {
        mCameraView = (CameraView) view.findViewById(R.id.camera);
        if (mCameraView != null) {
            mCameraView.addCallback(mCallback);
            // Only facings 0 and 1 are applied; any other value leaves the CameraView's own facing
            // unchanged.
            int facing = mConfig.getFacing();
            switch (facing) {
                case 0: {
                    mCameraView.setFacing(0);
                    break;
                }
                case 1: {
                    mCameraView.setFacing(1);
                    break;
                }
            }

            // Camera errors reported by the view close the host activity.
            mCameraView.setExceptionHandler(new CameraViewImpl.OnExceptionHandler() {
                @Override
                public void onHandleException() {
                    getActivity().finish();
                }
            });
        }

        view.findViewById(R.id.switch_camera).setOnClickListener(this);
        view.findViewById(R.id.switch_flash).setOnClickListener(this);
        mToolbar = view.findViewById(R.id.camera_toolbar);
        mCloseButton = view.findViewById(R.id.close);
        mCloseButton.setOnClickListener(this);

        // Replays the stored state: the toolbar always gets either a show or a hide message, but
        // the close button is only ever shown here, never hidden.
        mHandler.obtainMessage(mIsShowToolbar ? SHOW_TOOLBAR_WHAT : HIDE_TOOLBAR_WHAT).sendToTarget();
        if (mIsShowClose) {
            mHandler.obtainMessage(SHOW_CLOSE_WHAT).sendToTarget();
        }

    }

    public void hideToolbar() {
        mIsShowToolbar = false;
        // Before the view exists only the flag is stored, and setupView applies it later.
        if (mToolbar != null) {
            mHandler.obtainMessage(HIDE_TOOLBAR_WHAT).sendToTarget();
        }
    }

    public void showToolbar() {
        mIsShowToolbar = true;
        if (mToolbar != null) {
            mHandler.obtainMessage(SHOW_TOOLBAR_WHAT).sendToTarget();
        }
    }

    public void showCloseButton() {
        mIsShowClose = true;
        if (mCloseButton != null) {
            mHandler.obtainMessage(SHOW_CLOSE_WHAT).sendToTarget();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A failure while stopping is shown to the user as a permission-denied toast instead of
        // closing the activity.
        try {
            mCameraView.stop();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getActivity(), getString(R.string.pissarro_camera_permission_denied));
        }
        Pissarro.instance().getStatistic().pageDisAppear(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mCameraView != null) {
            mCameraView.removeCallback(mCallback);
        }

        // Releases the capture bitmap held in Runtime when this fragment is destroyed.
        com.taobao.android.pissarro.album.Runtime.recycleCaptrue();
    }

    private void setupFragment() {
        // The bottom panel is shown first, and its listeners are then attached to the reused
        // fragment objects.
        showBottomFragment();
        mCameraBottomFragment.setOnCameraBottomClickListener(new CameraBottomFragment.OnCameraBottomClickListener() {
            @Override
            public void onBottomClick(int what) {
                // 1: album, 2: take picture, 3: posture
                switch (what) {
                    case 1: {
                        if (mOnAlbumClicklistener != null) {
                            mOnAlbumClicklistener.onAlbumClick();
                        }
                        break;
                    }
                    case 2: {
                        mCameraView.takePicture();
                        break;
                    }
                    case 3: {
                        showPostureFragment();
                        break;
                    }
                }
            }
        });

        mCameraPoseFragment.setOnPostureCallback(new CameraPostureFragment.OnPostureCallback() {
            @Override
            public void onCancelClick() {
                // Cancelling the posture panel swaps the bottom panel back in.
                showBottomFragment();
            }

            @Override
            public void onCurrentItemChanged(Posture posture) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.switch_camera) {
            if (mCameraView != null) {
                int facing = mCameraView.getFacing();
                // Toggles the lens: facing 1 becomes 0, and any other value becomes 1.
                mCameraView.setFacing(facing == 1 ?
                        0 : 1);
            }
        } else if (id == R.id.switch_flash) {
            if (mCameraView != null) {
                // Wraps around, e.g. from index 2, (2 + 1) % 3 = 0. The icon and the camera mode
                // are both taken from the new index.
                mCurrentFlash = (mCurrentFlash + 1) % FLASH_OPTIONS.length;
                ((IconFontTextView) v).setText(FLASH_ICONS[mCurrentFlash]);
                mCameraView.setFlash(FLASH_OPTIONS[mCurrentFlash]);
            }
        } else if (id == R.id.close) {
            // The activity is finished before the cancel broadcast is sent, and it is still passed
            // to Utils for that broadcast.
            getActivity().finish();
            Utils.sendCancelBroadcast(getActivity());
        }
    }

    private void showPostureFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Only an enter animation is set, so the posture panel slides in and the bottom panel is
        // hidden without one.
        transaction.setCustomAnimations(R.anim.pissarro_fragment_in_bottom, 0);
        // Added only the first time. Later swaps just toggle visibility, so the panel instance and
        // its state are kept.
        if (!mCameraPoseFragment.isAdded()) {
            transaction.add(R.id.fragment_container, mCameraPoseFragment);
        }
        transaction.hide(mCameraBottomFragment).show(mCameraPoseFragment);
        // Allows the swap even after the activity state was saved, at the cost that the swap may
        // not survive recreation.
        transaction.commitAllowingStateLoss();
    }

    private void showBottomFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Only an exit animation is set, so the posture panel slides out while the bottom panel
        // appears without one.
        transaction.setCustomAnimations(0, R.anim.pissarro_fragment_out_bottom);
        if (!mCameraBottomFragment.isAdded()) {
            transaction.add(R.id.fragment_container, mCameraBottomFragment);
        }
        transaction.hide(mCameraPoseFragment).show(mCameraBottomFragment);
        transaction.commitAllowingStateLoss();
    }

    private CameraView.Callback mCallback
            = new CameraView.Callback() {

        @Override
        public void onPictureTaken(CameraView cameraView, final Bitmap bitmap) {
            // Mixture mode with multiple selection stores the bitmap as the clip bitmap and opens
            // the multi-edit screen with request 138. Otherwise it becomes the capture bitmap for
            // the preview screen with request 137. onActivityResult handles both.
            if (Pissarro.instance().isMixtureMode() && Pissarro.instance().getConfig().isMultiple()) {
                com.taobao.android.pissarro.album.Runtime.setClipBitmap(bitmap);
                Intent intent = new Intent(getActivity(), ImageMultipleEditActivity.class);
                intent.putExtra("RUNTIME_BITMAP", true);
                startActivityForResult(intent, 138);
            } else {
                com.taobao.android.pissarro.album.Runtime.setCaptureBitmap(bitmap);
                Intent intent = new Intent(getActivity(), CameraPreviewActivity.class);
                startActivityForResult(intent, 137);
            }
        }

        @Override
        public void onPreviewFrame(CameraView cameraView, byte[] data) {
            // Preview frames are passed to the base callback unchanged.
            super.onPreviewFrame(cameraView, data);
        }
    };

    /**
     * Implemented by the host to react to the album button (bottom click code 1); if no listener
     * is set, album clicks are ignored.
     */
    public interface OnAlbumClicklistener {
        void onAlbumClick();
    }
}
