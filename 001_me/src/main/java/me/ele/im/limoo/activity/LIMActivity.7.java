package me.ele.im.limoo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.recognizer.EIMSpeechRecognizerCallBack;
import me.ele.im.base.ut.EIMUTManager;
import me.ele.im.base.utils.UI;
import me.ele.im.limoo.activity.emoticon.EmoticonPanel;
import me.ele.im.limoo.activity.member.IAddAtTextListener;
import me.ele.im.limoo.utils.ThreadUtils;
import me.ele.im.location.PermissionUtils2;
import me.ele.im.location.PoiInfo;
import me.ele.im.location.ShowLocateActivity;
import me.ele.im.uikit.BaseIMActivity;
import me.ele.im.uikit.MessageController;
import me.ele.im.uikit.camera.CameraUtils;
import me.ele.im.uikit.camera.PermissionUtils;
import me.ele.im.uikit.conversation.ConversationStatusManager;
import me.ele.im.uikit.internal.ActivityResultDelegate;
import me.ele.im.uikit.internal.DialogDelegate;
import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.message.SpeechRecognizeStatus;
import me.ele.im.uikit.message.model.VoiceMessage;
import me.ele.im.uikit.phrase.IPhrasePanelController;
import me.ele.im.uikit.phrase.OnEditPhraseListener;
import me.ele.im.uikit.phrase.OnSendPhraseListener;
import me.ele.im.uikit.shortcut.OnSendAtTextListener;
import me.ele.im.uikit.voice.SpeechRecognizerController;
import me.ele.im.uikit.voice.VoiceController;
import me.ele.im.uikit.widget.RichInputBar;

public class LIMActivity extends BaseIMActivity implements EmoticonPanel.OnEmoticonListener,
        IAddAtTextListener, ConversationStatusManager.Listener,
        ActivityResultDelegate, DialogDelegate, IMServiceDelegate,
        OnEditPhraseListener, OnSendPhraseListener,
        OnSendAtTextListener, VoiceController.OnSendVoiceListener, RichInputBar.OnSendTextListener, RichInputBar.OnTextChangeListener {
    private Executor threadExecutor;
    private LatLng mLatLng;
    private String mLocationTitle;
    private String mLocationAddress;
    private MessageController messageController;
    private IPhrasePanelController phrasePanelController;
    private SpeechRecognizerController recognizeController;
    private RichInputBar richInputBar;
    private ConcurrentHashMap<Long, Intent> cachedResult = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, SpeechRecognizeStatus> recognizeMap = new ConcurrentHashMap<>();

    private void sendPhoto(Uri uri) {
        if (null == uri) {
            return;
        }
        int degree = CameraUtils.readPictureDegree(this, uri);
        if (degree == 0) {
            messageController.sendImageMessage(uri);
        } else {
            // A rotated image needs a real file path for the re-encode; if the Uri cannot be
            // resolved, the photo is skipped silently.
            String filePath = CameraUtils.getPath(this, uri);
            if (!TextUtils.isEmpty(filePath)) {
                rotaingImageAndSend(degree, filePath);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        // 自定义相机
        if (requestCode == 102) {
            File file = new File(data.getStringExtra("me.ele.im.camera.EXTRA.FILE_PATH"));
            sendImage(file);
        }
        // 选择图片
        else if (requestCode == 103) {
            if (messageController != null && data != null) {
                // Multi-select returns ClipData; a single pick comes back only through getData.
                if (data.getClipData() != null) {
                    ClipData clipData = data.getClipData();
                    // More than 9 picked images rejects the whole selection, not just the extra
                    // ones.
                    if (clipData.getItemCount() > 9) {
                        UI.showToastCenter(this, "最多选择9张照片");
                        return;
                    }
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        if (item != null) {
                            sendPhoto(item.getUri());
                        }
                    }
                } else if (data.getData() != null) {
                    sendPhoto(data.getData());
                }
            }
        }
        // 发送图片和视频消息
        else if (requestCode == 1031) {
            if (messageController != null && data != null && data.getExtras() != null) {
                handleMediaResult(data);
            } else if (messageController == null && data != null && data.getExtras() != null) {
                EIMLogUtil.w("LIMActivity", String.format("[onActivityResult] invalid messageController: %s", System.currentTimeMillis()));
                cachedResult.put(System.currentTimeMillis(), data);
            }
        }
        // 位置消息
        else if (requestCode == 104) {
            PoiInfo poiInfo = data.getParcelableExtra("location");
            if (poiInfo != null) {
                if (messageController != null) {
                    messageController.sendLocationMessage(poiInfo);
                }
            } else {
                alertMessage("定位信息出错，请稍后重试");
            }
        }
        else if (requestCode == 106) {
            if (phrasePanelController != null) {
                phrasePanelController.refreshPhrase();
            }
        }
        else if (requestCode == 107) {
            if (phrasePanelController != null) {
                phrasePanelController.refreshPhrase();
            }
        }
    }

    /**
     * Call only once messageController is set. handleMediaResult ignores entries while it is null,
     * and the map is cleared anyway. ConcurrentHashMap gives no arrival order.
     */
    private void handleCachedMediaResult() {
        if (cachedResult.isEmpty()) {
            return;
        }
        for (Map.Entry<Long, Intent> entry : cachedResult.entrySet()) {
            handleMediaResult(entry.getValue());
        }
        cachedResult.clear();
    }

    private void handleMediaResult(Intent data) {
        if (messageController == null || data == null || data.getExtras() == null) {
            return;
        }
        String type = data.getExtras().getString("type");
        ArrayList<String> results = data.getExtras().getStringArrayList("result");
        if (results == null || results.isEmpty()) {
            return;
        }
        if ("image".equals(type)) {
            for (String result : results) {
                sendImageFromSelectDiy(result);
            }
        } else if ("video".equals(type)) {
            for (String result : results) {
                JSONObject object = JSONObject.parseObject(result);
                // Returns from the whole method, so results after an unparsable or pathless entry
                // are not sent.
                if (object == null) {
                    return;
                }
                String videoPath = (String) object.get("path");
                String thumbPath = (String) object.get("coverPath");
                // duration must be present and integral. "" + null is "null", and Long.valueOf
                // throws NumberFormatException on it or on a decimal.
                long duration = Long.valueOf("" + object.get("duration"));
                if (videoPath == null) {
                    return;
                }
                messageController.sendVideoMessage(Uri.fromFile(new File(videoPath)), thumbPath, duration);
            }
        }
    }

    private void sendImageFromSelectDiy(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        int degree = CameraUtils.readPictureDegree(path);
        if (degree == 0) {
            path = path.startsWith("file://") ? path : "file://" + path;
            Uri uri = Uri.parse(path);
            messageController.sendImageMessage(uri);
        } else {
            rotaingImageAndSend(degree, path);
        }
    }


    public void requestGalleryPermissions() {
        // Below API 23 permissions are granted at install, so no runtime request is needed.
        if (Build.VERSION.SDK_INT >= 23) {
            privacyRequestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 105);
            showPermissionView(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public void setRequestCameraPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils.isPermissionCamera(this)) {
                privacyRequestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10701);
                showPermissionView(Manifest.permission.CAMERA);
            } else {
                getExtensionPanelController().camera(this);
            }
        } else {
            getExtensionPanelController().camera(this);
        }
    }

    public void setRequestLocationPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils2.isLocationPermissionGranted(this)) {
                privacyRequestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10801);
                showPermissionView(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                getExtensionPanelController().location(this);
            }
        } else {
            getExtensionPanelController().location(this);
        }
    }

    private void showLocateActivity() {
        Intent intent = new Intent(LIMActivity.this, ShowLocateActivity.class);
        intent.putExtra("location", mLatLng);
        intent.putExtra("suggest_title", mLocationTitle);
        intent.putExtra("suggest_address", mLocationAddress);
        startActivity(intent);
    }

    @Override
    public void checkLocationPermission(LatLng latLng, String locationTitle, String locationAddress) {
        // Stored before the permission flow because showLocateActivity reads these fields after
        // the permission callback returns.
        mLatLng = latLng;
        mLocationTitle = locationTitle;
        mLocationAddress = locationAddress;
        if (PermissionUtils2.hasLocationPermission(LIMActivity.this)) {
            showLocateActivity();
        } else {
            setRequestShowLocationPermissions();
        }
    }

    @Override
    public void speechRecognize(VoiceMessage voiceMessage) {
        if (voiceMessage != null && voiceMessage.getRawMessage() != null && recognizeController != null) {
            final VoiceMessage msg = voiceMessage;
            String messageId = msg.getId();
            // Only messages whose id already has an entry here are recognized. This class never
            // adds entries; the live map is handed out by getVoiceTransferMap.
            final SpeechRecognizeStatus status = recognizeMap.get(messageId);
            if (status != null) {
                recognizeController.init(mSpeechRecognizeLoader);
                // Callbacks may arrive off the main thread, so status and the list refresh are
                // applied on the UI thread. Status 1 carries the text, status 2 marks failure.
                recognizeController.start(msg, new EIMSpeechRecognizerCallBack() {
                    @Override
                    public void onSuccess(final String speechToText) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    status.status = 1;
                                    status.transferText = speechToText;
                                    messageController.refreshItem(msg);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isFinishing()) {
                                    status.status = 2;
                                    messageController.refreshItem(msg);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public Map<String, SpeechRecognizeStatus> getVoiceTransferMap() {
        return recognizeMap;
    }

    public void setRequestShowLocationPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (!PermissionUtils2.isLocationPermissionGranted(this)) {
                privacyRequestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 10901);
                showPermissionView(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                showLocateActivity();
            }
        } else {
            showLocateActivity();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hides the explanation shown by showPermissionView alongside each request.
        hidePermissionView();
        if (requestCode == 105) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getExtensionPanelController().galley(this);
            } else {
                me.ele.im.uikit.internal.UI.showToast(this, "您拒绝了读取相册的权限");
            }
        } else if (requestCode == 10701) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Runs the check again, which now finds the permission and opens the camera.
                setRequestCameraPermissions();
            } else {
                me.ele.im.uikit.internal.UI.showToast(this, "您拒绝了拍照功能相关的权限");
            }
        } else if (requestCode == 10801) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getExtensionPanelController().location(this);
            } else {
                // Location denial still opens the location flow after the toast.
                PermissionUtils2.showPermissionDeniedToast(this);
                getExtensionPanelController().location(this);
            }
        } else if (requestCode == 10901) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showLocateActivity();
            } else {
                // Denial still opens the locate screen after the toast.
                PermissionUtils2.showPermissionDeniedToast(this);
                showLocateActivity();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void sendImage(File file) {
        if (messageController != null) {
            messageController.sendImageMessage(Uri.fromFile(file));
        }
    }

    /**
     * Created on first use and reused for every later rotation.
     */
    private Executor singleThreadExecutor() {
        if (threadExecutor == null) {
            threadExecutor = ThreadUtils.SingleThreadExecutor(ThreadUtils.newThreadFactory(" rotate image Thread"));
        }
        return threadExecutor;
    }

    private void rotaingImageAndSend(final int degree,
                                     final String filePath) {
        // The background task holds the activity only weakly, so a pending rotation does not keep
        // a closed screen alive. The result is posted back to the main looper and dropped if the
        // activity is gone or finishing.
        final WeakReference<LIMActivity> activityRef = new WeakReference<>(this);
        final Handler uiHandler = new Handler(Looper.getMainLooper());

        // Rotations run one at a time in submission order on a single worker. Images with degree 0
        // are sent at once, so mixed batches may not keep their picked order.
        singleThreadExecutor().execute(new Runnable() {

            @Override
            public void run() {
                final File file = saveCompressBitmap(degree, filePath, activityRef);
                if (file == null) {
                    return;
                }

                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        LIMActivity activity = activityRef.get();
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        if (file != null) {
                            activity.sendImage(file);
                        } else {
                            me.ele.im.uikit.internal.UI.showToast(activity, "发送图片失败");
                        }
                    }
                });
            }
        });
    }

    private File saveCompressBitmap(int degree, String filePath, WeakReference<? extends Activity> activityRef) {
        Bitmap bitmap = decodeSampledBitmap(degree, filePath);

        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Re-encodes as JPEG at quality 80 after subsampling and rotation.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        return CameraUtils.save(stream.toByteArray(), activityRef);
    }

    private Bitmap decodeSampledBitmap(int degree, String filePath) {
        Bitmap bitmap = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the dimensions into options, without allocating pixels, so the
            // sample size can be picked before the full decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            options.inSampleSize = calculateInSampleSize(options);
            // Must be reset before the second pass, or decodeFile returns only bounds and no
            // bitmap.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filePath, options);
            bitmap = CameraUtils.rotaingImageView(degree, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    private int calculateInSampleSize(BitmapFactory.Options options) {
        final float maxWidth = 1024;
        final float maxHeight = 1024;

        final int width = options.outWidth;
        final int height = options.outHeight;

        // Rounds each ratio after adding 0.5, so even a side of exactly 1024 gives 2. For
        // 3000x4000: 3000/1024+0.5 = 3.43 rounds to 3, 4000/1024+0.5 = 4.41 rounds to 4, result 4.
        // For 500x500 the result is 1. A failed bounds read leaves outWidth -1, which gives 0;
        // BitmapFactory treats values of 1 or less as no subsampling.
        int sampleSize = Math.max(Math.round((float) width / maxWidth + 0.5f),
                Math.round((float) height / maxHeight + 0.5f));

        return sampleSize;
    }

    @Override
    public void onBackPressed() {
        if (isDisableInputBar()) {
            EIMUTManager.getInstance().trackBackPressed(this);
            super.onBackPressed();
            return;
        }
        // A true return means the input bar consumed the back press, so the screen stays open.
        // Back is tracked only when actually leaving.
        if (richInputBar == null || !richInputBar.onBackPressed()) {
            EIMUTManager.getInstance().trackBackPressed(this);
            super.onBackPressed();
        }
    }

    @Override
    public void onDialogShow() {
        // Keeps the window from resizing for the keyboard while a dialog is shown; onDialogDismiss
        // restores hidden-and-resize.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onDialogDismiss() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

}
