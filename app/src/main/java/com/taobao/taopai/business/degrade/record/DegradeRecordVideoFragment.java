/*
 * Runs a camera screen that either takes a still photo or records a video with CameraView and
 * MediaRecorder, then opens an edit page through TPControllerManager with the resulting file path.
 * The mode comes from TaopaiParams.mediaType in initMode. It decides what a tap on the record
 * button does and which permission check runs. Video capture is a small string state machine in
 * setRecordState, which starts or stops the recorder and, on completion, forwards the video path.
 * A one-second runnable drives the timer text while recording. The import button shows a thumbnail
 * of the first gallery image or video, loaded asynchronously for the current mode and cached in
 * fields so switching modes does not rescan.
 */
package com.taobao.taopai.business.degrade.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.degrade.camera.CameraView;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.taopai.business.record.videopicker.LocalVideoScanner;
import com.taobao.taopai.business.ui.common.AlertDialogFragment;
import com.taobao.taopai.business.util.CustomClickListener;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.PermissionUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.social.SocialRecordTracker;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.ele.R;

public class DegradeRecordVideoFragment extends Fragment implements android.media.MediaRecorder.OnInfoListener, View.OnClickListener, RecordModeSelector.ModeSelectorListener {

    private static final String TAG = "DegradeRecordFragment";
    /**
     * State used when the fragment pauses mid-recording; it stops the recorder but, unlike
     * completion, does not navigate to the edit page.
     */
    private static final String RECORD_CANCEL = "record_cap_cancel";
    /**
     * Request code handed to the quit dialog through get(this, REQUEST_QUIT) and matched in
     * onActivityResult.
     */
    private static final int REQUEST_QUIT = 0x102;

    private CameraView mCameraView;
    private View viewImported;
    private ImageView viewImportedIcon, mFlashImageView, mFrontImageView;
    private CheckedTextView mRecordImg;
    private RecordModeSelector mModeSelector;
    /**
     * Null until the first recording, then one of "record_cap_start", "record_cap_complate" or
     * RECORD_CANCEL; setRecordState compares against it so a repeated state does nothing.
     */
    private String mRecordState;
    /**
     * Overwritten by initMode during initView; picture mode makes the record button take a photo,
     * any other mode makes it toggle recording.
     */
    private String mCurMode = "record_mode_pic";
    private String mVideoDir, mVideoPath;
    private MediaRecorder mRecorder;
    /**
     * Both in seconds: mCurDuration is the timer counter reset at each start, and mMaxDuration
     * comes from the params, where zero or less sets no limit on the recorder.
     */
    private int mCurDuration, mMaxDuration;
    private TextView mRecordTimeTv;
    public TaopaiParams mTaopaiParams;
    /**
     * Cached thumbnail URIs, null until their async load finds an item; updateImportIcon reuses
     * them instead of loading again.
     */
    private Uri mVideoThumbnailUri;
    private Uri mImagePathFromGallery;
    private ImageCursorHelper mImageCursorHelper;
    private LocalVideoScanner mVideoScanner;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.taopai_degrade_recorder_video_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs first so mVideoDir exists before any recording can start; initView then
        // reads the arguments and picks the mode.
        initData();
        initView(view);
    }

    private void initData() {
        // The mkdirs result is not checked; the existence test below decides, and if the directory
        // is missing the user gets a toast and the activity is finished.
        File file = DirectoryLayout.getProcessCacheDirByType(getContext(), "video");
        file.mkdirs();
        mVideoDir = file.getAbsolutePath();
        if (!TPFileUtils.isDirExist(mVideoDir)) {
            ToastUtil.toastShow(getActivity(), getResources().getString(R.string.taopai_recorder_create_videodir_fail));
            getActivity().finish();
        }
    }

    private void initView(View view) {
        // Every later read of parameters (media type, max duration, import minimum duration) goes
        // through this object taken from the arguments.
        mTaopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mCameraView = view.findViewById(R.id.camera);
        mCameraView.addCallback(mCallback);
        mRecordImg = view.findViewById(R.id.btn_record);
        mRecordImg.setOnClickListener(recordOnClickListener);
        mModeSelector = view.findViewById(R.id.mode_selector);
        viewImported = view.findViewById(R.id.v_add_local_video);
        viewImported.setOnClickListener(this);
        viewImportedIcon = view.findViewById(R.id.v_add_local_video_icon);
        mFlashImageView = view.findViewById(R.id.btn_toggle_flash);
        mFlashImageView.setOnClickListener(this);
        mFrontImageView = view.findViewById(R.id.taopai_record_video_camera_rotate_img);
        mFrontImageView.setOnClickListener(this);
        mRecordTimeTv = view.findViewById(R.id.record_time);

        view.findViewById(R.id.btn_back).setOnClickListener(this);

        View overlay = view.findViewById(R.id.camera_overlay);
        // The binding is constructed only for what its constructor does with the overlay and
        // camera view; the instance is not kept.
        new DegradeCameraOverlayBinding(overlay, mCameraView);

        initMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The camera is started on every resume and stopped in onPause, so the preview only runs
        // while the fragment is in the foreground.
        mCameraView.start();
    }

    @Override
    public void onPause() {
        // An active recording is cancelled before the camera stops, so the recorder is released
        // first and no edit page is opened from the background.
        if ("record_cap_start".equals(mRecordState)) {
            setRecordState(RECORD_CANCEL);
        }
        mCameraView.stop();
        super.onPause();
    }

    /**
     * onFastClick is empty, so only clicks that CustomClickListener reports as single clicks reach
     * the camera or recorder.
     */
    private final CustomClickListener recordOnClickListener = new CustomClickListener() {

        @Override
        protected void onSingleClick() {
            // In picture mode the image arrives later in mCallback.onPictureTaken; in video mode
            // each tap flips between start and complete.
            if ("record_mode_pic".equals(mCurMode)) {
                mCameraView.takePicture();
            } else {
                if ("record_cap_start".equals(mRecordState)) {
                    setRecordState("record_cap_complate");
                } else {
                    setRecordState("record_cap_start");
                }
            }
        }

        @Override
        protected void onFastClick() {
        }

    };

    private CameraView.Callback mCallback = new CameraView.Callback() {

        @Override
        public void onCameraOpened(CameraView cameraView) {
            // Flash value 2 is treated as on here and in onClick. The flash button is enabled only
            // while the back camera is in use.
            mFlashImageView.setSelected(mCameraView.getFlash() == 2);
            mFlashImageView.setEnabled(!(mCameraView.getFacing() != Camera.CameraInfo.CAMERA_FACING_BACK));
        }

        @Override
        public void onPictureTaken(CameraView cameraView, byte[] data) {
            try {
                InputStream inputStream = new ByteArrayInputStream(data);
                ExifInterface exifInterface = new ExifInterface(inputStream);
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                // Only a back-camera JPEG with normal or undefined EXIF orientation is stored byte
                // for byte without decoding. Any other case, including every front-camera picture,
                // is decoded, rotated and mirrored. An IOException from EXIF parsing drops the
                // picture with no navigation.
                if ((orientation == ExifInterface.ORIENTATION_NORMAL || orientation == ExifInterface.ORIENTATION_UNDEFINED)
                    && mCameraView.getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK
                ) {
                    cacheByteBufferAndGoNext(data);
                } else {
                    rotatePictureAndGoNext(data, orientation);
                }
            } catch (IOException e) {
                // EMPTY && NOP
            }
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {

        }
    };

    /**
     * Maps the EXIF tag to degrees, for example ROTATE_180 gives 180; flip and transpose values
     * fall to the default and get no rotation.
     */
    private void rotatePictureAndGoNext(byte[] data, int orientation) {
        int rotate;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            case    ExifInterface
                    .ORIENTATION_NORMAL:
            default:
                rotate = 0;
                break;
        }
        // The whole JPEG is decoded into memory here, which the unrotated back-camera path avoids.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Matrix matrix = new Matrix();
        matrix.setRotate(rotate);
        // mirror pictures from the front camera
        matrix.postScale(mCameraView.getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK ? 1 : -1, 1);
        // rotate the Bitmap
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
            bitmap.getHeight(), matrix, true);
        // The millisecond clock and the fragment's hashCode are added as numbers before
        // conversion, so 1000 plus 5 gives the name "1005".
        String fileName = String.valueOf(System.currentTimeMillis() + hashCode());
        goNext(DiskLruCacheHelper.syncStoreBitmap(getContext(), bitmap, fileName));
    }

    private void cacheByteBufferAndGoNext(byte[] data) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(data);
        String fileName = String.valueOf(System.currentTimeMillis() + hashCode());
        // The original JPEG bytes are cached unchanged, keeping their EXIF data.
        goNext(DiskLruCacheHelper.syncStoreByteBuffer(getContext(), byteBuffer, fileName));
    }

    /**
     * The picture edit page gets the path under IMAGE_PATH and the params under
     * "pissaro_taopai_param". The video edit route uses "taopai_enter_param" instead.
     */
    private void goNext(String filePath) {
        Bundle argument = new Bundle();
        argument.putBoolean("from_record_page", true);
        argument.putString("IMAGE_PATH", filePath);
        argument.putSerializable("pissaro_taopai_param", mTaopaiParams);
        TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants.DEGRADE_IMAGE_EDIT_URL, argument);
    }

    private void setRecordState(String state) {
        // A call with the current state is ignored, so a second start does not create a second
        // recorder. The new state is stored after the action runs, even if startRecord swallowed
        // an exception.
        if (!state.equals(mRecordState)) {
            if ("record_cap_start".equals(state)) {
                startRecord();
            } else if ("record_cap_complate".equals(state)) {
                // The recorder is stopped before navigation so the file at mVideoPath is finalized
                // when the edit page receives it.
                stopRecord();
                Bundle argument = new Bundle();
                argument.putBoolean("from_record_page", true);
                argument.putString("VIDEO_PATH", mVideoPath);
                argument.putSerializable("taopai_enter_param", mTaopaiParams);
                TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants.DEGRADE_VIDEO_EDIT_URL, argument);
            } else if (RECORD_CANCEL.equals(state)) {
                stopRecord();
            }
            mRecordState = state;
        }
    }

    private void startRecord() {
        try {
            // Each recording gets a new output path inside the cache directory from initData.
            mVideoPath = TPFileUtils.getOutputFile(mVideoDir, "temp_merge");
            mRecorder = new MediaRecorder();
            // The recorder is bound to the camera first. setOutputFile and setMaxDuration come
            // before prepare(), which MediaRecorder requires.
            mCameraView.bindRecorder(mRecorder);
            mRecorder.setOutputFile(mVideoPath);
            mCurDuration = 0;
            mMaxDuration = mTaopaiParams.getMaxDurationS();
            // Seconds are converted to milliseconds, so 15 becomes 15000. Reaching the limit makes
            // the recorder call onInfo, which completes the recording.
            if (mMaxDuration > 0) {
                mRecorder.setMaxDuration(mMaxDuration * 1000);
            }
            mRecorder.setOnInfoListener(this);
            mRecorder.prepare();
            mRecorder.start();
            mRecordImg.setChecked(true);
            // The runnable is posted immediately, so 00:00 shows at once. The import, flash,
            // camera-switch and mode controls are hidden until stopRecord restores them.
            mRecordTimeTv.post(mUpdateRecordTimeRunnable);
            mRecordTimeTv.setVisibility(View.VISIBLE);
            viewImported.setVisibility(View.GONE);
            mFlashImageView.setVisibility(View.GONE);
            mFrontImageView.setVisibility(View.GONE);
            mModeSelector.setVisibility(View.GONE);
        } catch (final Exception ex) {
        }
    }

    private void stopRecord() {
        try {
            // The controls are restored before the recorder is touched, so they come back even if
            // stop or release throws.
            mRecordImg.setChecked(false);
            mRecordTimeTv.setVisibility(View.GONE);
            mRecordTimeTv.removeCallbacks(mUpdateRecordTimeRunnable);
            viewImported.setVisibility(View.VISIBLE);
            mFlashImageView.setVisibility(View.VISIBLE);
            mFrontImageView.setVisibility(View.VISIBLE);
            mModeSelector.setVisibility(View.VISIBLE);
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
            // The camera is unbound only after release; if stop throws, this line is skipped along
            // with release.
            mCameraView.bindRecorder(null);
        } catch (final Exception ex) {
            // Ignore
        }
    }

    private void initMode(String curMode, boolean hideMode) {
        updateMode(curMode);
        // With hideMode true the selector is neither initialized nor made visible, leaving the
        // user locked to curMode.
        if (!hideMode) {
            mModeSelector.init(this, curMode, false);
            mModeSelector.setVisibility(View.VISIBLE);
        }
    }

    private void updateMode(String curMode) {
        mCurMode = curMode;
        if ("record_mode_pic".equals(mCurMode)) {
            // The activated state of the record button marks picture mode for its drawable.
            mRecordImg.setActivated(true);
        } else {
            mRecordImg.setActivated(false);
        }
        updateImportIcon(curMode);
    }

    private void initMode() {
        // Exact matches are tested before the prefix checks, so plain "photo" or "video" never
        // reaches them. Only exact "photo" runs the picture permission check. Every other value,
        // including prefixed photo values that open in picture mode, runs the video check. Null,
        // "photo…" and "video…" show the selector; any other value hides it.
        if (null == mTaopaiParams.mediaType) {
            initMode("record_mode_video", false);
            checkPermissions("record_mode_video");
        } else if ("photo".equals(mTaopaiParams.mediaType)) {
            initMode("record_mode_pic", true);
            checkPermissions("record_mode_pic");
        } else if ("video".equals(mTaopaiParams.mediaType)) {
            initMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        } else if (mTaopaiParams.mediaType.startsWith("photo")) {
            initMode("record_mode_pic", false);
            checkPermissions("record_mode_video");
        } else if (mTaopaiParams.mediaType.startsWith("video")) {
            initMode("record_mode_video", false);
            checkPermissions("record_mode_video");
        } else {
            initMode("record_mode_video", true);
            checkPermissions("record_mode_video");
        }
    }

    private void checkPermissions(String curMode) {
        if (curMode.equals("record_mode_video")) {
            PermissionUtil.checkTaoPaiVideoPermissions(getActivity());
        } else {
            PermissionUtil.checkTaoPaiPicPermissions(getActivity());
        }
    }

    @Override
    public void onModeSelected(String mode) {
        updateMode(mode);
    }

    private void updateImportIcon(String mode) {
        if (mode.equals("record_mode_pic")) {
            // A cached URI is shown at once. Otherwise an async load starts, and its result is
            // applied only if the mode still matches when it finishes.
            if (mImagePathFromGallery == null) {
                loadFirstImageFromGallery();
            } else {
                updateImportedIcon(mImagePathFromGallery);
            }
        } else if (mode.equals("record_mode_video")) {
            if (mVideoThumbnailUri == null) {
                loadFirstVideoThumbnailFromGallery();
            } else {
                updateImportedIcon(mVideoThumbnailUri);
            }
        } else {
            // Modes other than picture and video show the placeholder.
            updateImportedIcon(null);
        }
    }

    private boolean hasReadExternalStoragePermission() {
        // From API 23 the runtime permission is queried. API 18 to 22 go through the helper, and
        // older versions are treated as granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String[] permissions = new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
            return com.taobao.taopai.business.image.util.permission.Manifest.Permission.isPermissionGranted(
                getContext(), permissions);
        } else {
            return true;
        }
    }

    private void loadFirstImageFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }
        // The context is cast to FragmentActivity, so this fragment must be hosted by one.
        mImageCursorHelper = new ImageCursorHelper((FragmentActivity) getContext(), new ImageCursorHelper.LoaderCallback() {
            @Override
            public void onLoadFinished(List<MediaImage> images) {
                if (images != null && images.size() > 0) {
                    // The URI is cached even if the user switched modes meanwhile, so returning to
                    // picture mode reuses it without a new query.
                    mImagePathFromGallery = ImageSupport.getImageThumbnailUri(getContext(), images.get(0).getId());
                    if (mCurMode.equals("record_mode_pic")) {
                        updateImportedIcon(mImagePathFromGallery);
                    }
                }
            }

            @Override
            public void onLoaderReset() {
                if (mCurMode.equals("record_mode_pic")) {
                    updateImportedIcon(null);
                }
            }
        });
        // Only one image is requested, because the icon needs just the first result.
        mImageCursorHelper.setMaxImageSize(1);
        mImageCursorHelper.start(null);
    }

    /**
     * The anonymous AsyncTask subclass keeps a reference to this fragment while it runs, which the
     * lint suppression acknowledges.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadFirstVideoThumbnailFromGallery() {
        if (!hasReadExternalStoragePermission()) {
            updateImportedIcon(null);
            return;
        }
        mVideoScanner = new LocalVideoScanner(getContext()) {
            @Override
            protected void onPostExecute(List<VideoInfo> result) {
                super.onPostExecute(result);
                // The scanner's result is forwarded on the main thread from onPostExecute;
                // onProgressUpdate is empty, so partial results are ignored.
                onVideoScannerFinish(result, getTotalVideoCount());
            }

            @Override
            protected void onProgressUpdate(VideoInfo... values) {
            }
        };
        // The minimum import duration is converted from seconds to milliseconds, so 3 becomes
        // 3000, and only one qualifying video is requested.
        int videoImportMinDurationS = mTaopaiParams.getVideoImportMinDurationS();
        mVideoScanner.setLimit(1);
        mVideoScanner.setMinDuration(TimeUnit.SECONDS.toMillis(videoImportMinDurationS));
        mVideoScanner.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onVideoScannerFinish(List<VideoInfo> result, int totalCount) {
        // A null or empty scan clears the icon, but only if video mode is still current; otherwise
        // the other mode's icon is left alone.
        if (result == null || result.isEmpty()) {
            if (mCurMode.equals("record_mode_video")) {
                updateImportedIcon(null);
            }
            return;
        }
        VideoInfo videoInfo = result.get(0);
        mVideoThumbnailUri = ImageSupport.getVideoThumbnailUri(getContext(), videoInfo.videoId);
        if (mCurMode.equals("record_mode_video")) {
            updateImportedIcon(mVideoThumbnailUri);
        }
    }

    private void updateImportedIcon(@Nullable Uri uri) {
        Context context = getContext();
        // Async loads can finish after the fragment detaches, when getContext returns null, so
        // nothing is drawn then.
        if (context == null) {
            return;
        }

        if (viewImportedIcon != null) {
            // Only placeholderResId is read from these options; the URI branch does not use them.
            ImageOptions options = new ImageOptions.Builder()
                .asThembnail()
                .override(Utils.dp2px(context, 30.0F), Utils.dp2px(context, 30.0F))
                .build();
            if (uri != null) {
                ImageSupport.setImageUri(viewImportedIcon, uri);
            } else {
                ImageSupport.setImageResource(viewImportedIcon, options.placeholderResId);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_add_local_video) {
            startLocalUploadActivity();
        } else if (v.getId() == R.id.taopai_record_video_camera_rotate_img) {
            // 1 - facing flips between Camera.CameraInfo back (0) and front (1).
            mCameraView.setFacing(1 - mCameraView.getFacing());
        } else if (v.getId() == R.id.btn_toggle_flash) {
            boolean selected = !mFlashImageView.isSelected();
            mFlashImageView.setSelected(selected);
            // The button's selected state and the camera flash value move together: selected maps
            // to 2 and unselected to 0.
            mCameraView.setFlash(selected ? 2 : 0);
        } else if (v.getId() == R.id.btn_back) {
            processBack();
        }
    }

    public void processBack() {
        // The message depends on the mode, and the answer comes back through onActivityResult
        // under REQUEST_QUIT.
        new AlertDialogFragment.Builder()
            .setMessage("record_mode_pic".equals(mCurMode) ? R.string.taopai_recorder_dlg_record_quit_image_message
                : R.string.taopai_recorder_dlg_record_quit_message)
            .setPositiveButton(R.string.taopai_recorder_dlg_record_quit_confirm)
            .setNegativeButton(R.string.taopai_cancel)
            .setCanceledOnTouchOutside(false)
            .requestWindowFeature(Window.FEATURE_NO_TITLE)
            .get(this, REQUEST_QUIT)
            .showAllowingStateLoss(getFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_QUIT) {
            return;
        }

        // Only RESULT_OK, the confirm button, closes the activity; cancel leaves the screen open.
        if (Activity.RESULT_OK == resultCode) {
            getActivity().finish();
        }
    }

    @SuppressLint({"PrivateResource"})
    private void startLocalUploadActivity() {
        // The export is tracked before navigation, whatever mode is active.
        SocialRecordTracker.exportLocalVideo(mTaopaiParams);

        // Picture mode opens the image gallery with the params. Any other mode opens the video
        // picker with the record-page flag and the video-style params key.
        if (mCurMode.equals("record_mode_pic")) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_taopai_param", mTaopaiParams);
            TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants.IMAGE_GALLERY_PAGE_URL, bundle);
            getActivity().overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_record_page", true);
            bundle.putSerializable("taopai_enter_param", mTaopaiParams);
            TPControllerManager.getInstance(getActivity()).nextTo(PageUrlConstants.PICK_VIDEO_PAGE_URL, bundle);
            getActivity().overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_fade_out);
        }
    }

    private Runnable mUpdateRecordTimeRunnable = new Runnable() {
        @Override
        public void run() {

            // The counter is shown before being incremented, so 75 of a 90 second limit reads
            // "01:15 / 01:30". With no limit the right side reads "00:00". The counter is
            // independent of the recorder's clock.
            mRecordTimeTv.setText(String.format(Locale.ROOT, "%02d:%02d / %02d:%02d",
                mCurDuration / 60, mCurDuration % 60, mMaxDuration / 60, mMaxDuration % 60));
            mCurDuration++;
            // It reposts itself every second until stopRecord removes it.
            mRecordTimeTv.postDelayed(mUpdateRecordTimeRunnable, 1000);
        }
    };

    @Override
    public void onInfo(final MediaRecorder mediaRecorder, final int what, final int extra) {
        // Only the max-duration event is handled. It completes the recording just like a user tap,
        // including navigation to the video edit page.
        if (MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED == what) {
            setRecordState("record_cap_complate");
        }
    }
}
