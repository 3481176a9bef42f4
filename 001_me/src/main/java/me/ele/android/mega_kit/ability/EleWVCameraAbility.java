/*
 * Lets a web caller get a photo from the camera or the gallery and returns it through
 * IEleWVCameraCameraCallbackEvents. takePhoto first hands the request to the context itself when
 * it implements IEleMegaMediaAdapter and the remote switch does not disable that. Otherwise a mode
 * of camera or photo goes straight to a TransParentActivity, and any other mode first shows a
 * two-item popup whose choice sets the mode. The EleWVCameraAbilityCallback given to
 * TransParentActivity.start runs the chosen capture once that activity is created. It then takes
 * the result in onActivityResult, passes it to CameraUtils.zoomPicAndCallback and finishes the
 * transparent activity.
 */
package me.ele.android.mega_kit.ability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.cache.WVCacheManager;
import android.taobao.windvane.file.FileAccesser;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.DigestUtils;
import android.taobao.windvane.view.PopupWindowController;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.impl.ActivityCallBacks;
import com.alibaba.ability.impl.TransParentActivity;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.abilityidl.ability.AbsEleWVCameraAbility;
import me.ele.android.abilityidl.ability.EleWVCameraTakePhotoParams;
import me.ele.android.abilityidl.ability.IEleWVCameraCameraCallbackEvents;
import me.ele.android.mega_kit.ability.adapter.IEleMegaMediaAdapter;
import me.ele.android.mega_kit.ability.utils.CameraUtils;
import me.ele.android.mega_kit.ability.utils.LogUtil;

import p.r.o.x.y.PrivacyApi;

public class EleWVCameraAbility extends AbsEleWVCameraAbility {
    /**
     * When AndroidInstantRuntime.support reports a dispatch for a method id, the method forwards
     * its arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "EleWVCameraAbility";
    /**
     * onClick compares view.getTag() against these entries: index 0 selects the camera mode and
     * index 1 selects the photo mode.
     */
    private static final String[] mPopupMenuTags = new String[]{"拍照", "从相册选择"};
    /**
     * Only the latest popup is kept; takePhoto hides and drops any earlier one before creating a
     * new one, and the cancel branch clears it.
     */
    private PopupWindowController popupController;

    public EleWVCameraAbility() {
    }

    /**
     * Reports error code 500 when no context can be found, when a popup is needed but the context
     * is not an Activity, or when building or showing the popup throws.
     */
    @Override
    public void takePhoto(@NonNull IAbilityContext abilityContext, @NonNull final EleWVCameraTakePhotoParams eleWVCameraTakePhotoParams, @NonNull IEleWVCameraCameraCallbackEvents callbackEvents) {
        if (AndroidInstantRuntime.support($ipChange, "72995")) {
            $ipChange.ipc$dispatch("72995", new Object[]{this, abilityContext, eleWVCameraTakePhotoParams, callbackEvents});
        } else {
            // The env may be absent, so the context is resolved null-safely and checked right
            // after.
            final Context context = abilityContext.getEnv() != null ? abilityContext.getEnv().getContext() : null;
            if (context == null) {
                callbackEvents.onError(new ErrorResult("500", "env.getContext is null"));
                return;
            }
            // The adapter path is used unless the config value is exactly "true"; the default
            // "false" keeps it on, and the adapter alone then answers the callbacks.
            if (context instanceof IEleMegaMediaAdapter && !TextUtils.equals(EConfig.instance().getConfig("eleme_mega_android", "disable_mega_media_adapter", "false"), "true")) {
                IEleMegaMediaAdapter mediaAdapter = (IEleMegaMediaAdapter) context;
                mediaAdapter.takePhoto(eleWVCameraTakePhotoParams.mode, eleWVCameraTakePhotoParams.maxSelect, eleWVCameraTakePhotoParams.needBase64, callbackEvents);
                return;
            }
            // "camera", "拍照"
            // "photo", "从相册选择"
            if (!TextUtils.equals(eleWVCameraTakePhotoParams.mode, "camera") && !TextUtils.equals(eleWVCameraTakePhotoParams.mode, "photo")) {
                // Any mode other than exactly camera or photo, null included, lets the user
                // choose; the popup needs a window, so a non-Activity context is rejected.
                if (!(context instanceof Activity)) {
                    callbackEvents.onError(new ErrorResult("500", "context is not Activity"));
                } else {
                    final Activity activity = (Activity) context;
                    try {
                        if (this.popupController != null) {
                            this.popupController.hide();
                            this.popupController = null;
                        }
                        // peekDecorView can return null if the window has no decor yet; any
                        // exception while building or showing the popup becomes a "popup show
                        // fail." error.
                        this.popupController = new PopupWindowController(context, activity.getWindow().peekDecorView(), mPopupMenuTags, new View.OnClickListener() {
                            private static transient IpChange $ipChange;

                            public void onClick(View view) {
                                if (AndroidInstantRuntime.support($ipChange, "72748")) {
                                    $ipChange.ipc$dispatch("72748", new Object[]{this, view});
                                } else {
                                    Map errInfo = new HashMap();
                                    // A fresh params object keeps the caller's params unchanged;
                                    // needBase64, maxSelect and mutipleSelection are copied, and
                                    // the mode comes from the tapped item.
                                    EleWVCameraTakePhotoParams tmpParam = new EleWVCameraTakePhotoParams();
                                    tmpParam.needBase64 = eleWVCameraTakePhotoParams.needBase64;
                                    tmpParam.maxSelect = eleWVCameraTakePhotoParams.maxSelect;
                                    tmpParam.mutipleSelection = eleWVCameraTakePhotoParams.mutipleSelection;
                                    if (EleWVCameraAbility.mPopupMenuTags[0].equals(view.getTag())) {
                                        tmpParam.mode = "camera";
                                        Intent intent = new Intent(context, TransParentActivity.class);
                                        // The callback is registered with the transparent
                                        // activity, and its onActivityCreated starts the actual
                                        // capture.
                                        TransParentActivity.start(intent, context, new EleWVCameraAbility.EleWVCameraAbilityCallback(tmpParam, callbackEvents));
                                    } else if (EleWVCameraAbility.mPopupMenuTags[1].equals(view.getTag())) {
                                        tmpParam.mode = "photo";
                                        Intent intent = new Intent(context, TransParentActivity.class);
                                        TransParentActivity.start(intent, context, new EleWVCameraAbility.EleWVCameraAbilityCallback(tmpParam, callbackEvents));
                                    } else {
                                        // A tap whose tag matches neither entry is reported as
                                        // CANCELED_BY_USER, and the popup is then hidden and
                                        // released.
                                        errInfo.put("status", "CANCELED_BY_USER");
                                        LogUtil.e("EleWVCameraAbility", "take photo cancel, and callback.");
                                        callbackEvents.onFailed(errInfo);
                                        EleWVCameraAbility.this.popupController.hide();
                                        EleWVCameraAbility.this.popupController = null;
                                    }
                                }
                            }
                        });
                        this.popupController.show();
                    } catch (Exception e) {
                        LogUtil.e("EleWVCameraAbility", e.getMessage());
                        callbackEvents.onError(new ErrorResult("500", "popup show fail."));
                    }
                }
            } else {
                // Modes camera and photo skip the popup and pass the caller's params through as
                // they are.
                Intent intent = new Intent(context, TransParentActivity.class);
                TransParentActivity.start(intent, context, new EleWVCameraAbility.EleWVCameraAbilityCallback(eleWVCameraTakePhotoParams, callbackEvents));
            }
        }
    }

    /**
     * Ties one capture request to one TransParentActivity: built with the final params and
     * callback, it starts the capture in onActivityCreated and reports the outcome from
     * onActivityResult.
     */
    public static class EleWVCameraAbilityCallback extends ActivityCallBacks {
        private static transient IpChange $ipChange;
        @NonNull
        private final EleWVCameraTakePhotoParams params;
        @NonNull
        private final IEleWVCameraCameraCallbackEvents callback;
        /**
         * Null until onActivityCreated runs, so finish and the gallery branch check it before use;
         * being weak, it does not keep the activity reachable.
         */
        WeakReference<Activity> activityWeakReference;
        /**
         * Filled only by the camera path's ValueCallback in takePhoto, with the needBase64,
         * localUrl and localPath read back in onActivityResult; if still null there, the camera
         * result counts as a failure.
         */
        JSONObject mPhotoParams;

        private EleWVCameraAbilityCallback(@NonNull EleWVCameraTakePhotoParams params, @NonNull IEleWVCameraCameraCallbackEvents callback) {
            this.params = params;
            this.callback = callback;
        }

        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            if (!AndroidInstantRuntime.support($ipChange, "72659")) {
                super.onActivityCreated(activity, savedInstanceState);
                // The reference is stored before takePhoto runs, because an unknown mode calls
                // finish, which needs it.
                this.activityWeakReference = new WeakReference(activity);
                this.takePhoto(activity, this.params.mode, this.params.maxSelect, this.params.needBase64);
            } else {
                $ipChange.ipc$dispatch("72659", new Object[]{this, activity, savedInstanceState});
            }
        }

        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            try {
                if (!AndroidInstantRuntime.support($ipChange, "72679")) {
                    super.onActivityResult(requestCode, resultCode, data);
                    Map errInfo;
                    // The 8001 branch reads mPhotoParams, which only the camera path fills; the
                    // 8002 branch reads the image URI from the returned Intent; other request
                    // codes do nothing here.
                    if (requestCode == 8001) {
                        // resultCode -1 is Activity.RESULT_OK; localPath is passed as both source
                        // and target, so the picture is processed in place.
                        if (resultCode == -1 && this.mPhotoParams != null) {
                            Boolean needBase64 = this.mPhotoParams.getBoolean("needBase64");
                            String localUrl = this.mPhotoParams.getString("localUrl");
                            String localPath = this.mPhotoParams.getString("localPath");
                            CameraUtils.zoomPicAndCallback(localPath, localPath, localUrl, needBase64, this.callback);
                        } else {
                            LogUtil.e("EleWVCameraAbility", "call takePhoto fail. resultCode: " + resultCode);
                            errInfo = new HashMap();
                            errInfo.put("status", "CANCELED_BY_USER");
                            errInfo.put("message", "call takePhoto fail. resultCode: " + resultCode);
                            this.callback.onFailed(errInfo);
                        }

                        // Finished on both outcomes, so the transparent activity closes after
                        // every result with this request code.
                        this.finish();
                    } else if (requestCode == 8002) {
                        // Any of these cases fails as CANCELED_BY_USER, since both the data URI
                        // and the activity's ContentResolver are needed below.
                        if (resultCode != -1 || data == null || this.activityWeakReference == null || this.activityWeakReference.get() == null) {
                            LogUtil.e("EleWVCameraAbility", "call pick photo fail. resultCode: " + resultCode);
                            errInfo = new HashMap();
                            errInfo.put("status", "CANCELED_BY_USER");
                            errInfo.put("message", "call pick photo fail. resultCode: " + resultCode);
                            this.callback.onFailed(errInfo);
                            this.finish();
                            return;
                        }

                        Uri imageUri = data.getData();
                        String picturePath = null;
                        if (imageUri != null) {
                            // A file URI already holds the path; any other scheme is resolved by
                            // querying its _data column.
                            if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                                picturePath = imageUri.getPath();
                            } else {
                                String projection = "_data";
                                String[] s = new String[]{projection};
                                Cursor cursor = null;

                                try {
                                    // The query has no selection or sort; any Throwable is only
                                    // logged, which leaves picturePath null for the access check
                                    // below.
                                    cursor = PrivacyApi.query(this.activityWeakReference.get().getContentResolver(), imageUri, s, (String) null, (String[]) null, (String) null);
                                    if (cursor != null && cursor.moveToFirst()) {
                                        int pathIndex = cursor.getColumnIndex(s[0]);
                                        // A missing _data column ends the request at once, with
                                        // the message naming the URI.
                                        if (pathIndex == -1) {
                                            LogUtil.e("EleWVCameraAbility", "call pick photo fail. columnIndex: " + pathIndex);
                                            Map errInfo1 = new HashMap();
                                            errInfo1.put("message", "pick photo fail! columnIndex=" + pathIndex + ",uri=" + imageUri.toString());
                                            errInfo1.put("status", "CANCELED_BY_USER");
                                            this.callback.onFailed(errInfo1);
                                            this.finish();
                                            return;
                                        }

                                        picturePath = cursor.getString(pathIndex);
                                    } else {
                                        // An empty or null cursor leaves picturePath null, so the
                                        // access check below fails and the copy path takes over.
                                        LogUtil.e("EleWVCameraAbility", "call pick photo fail. Cursor is empty, imageUri: " + imageUri.toString());
                                    }
                                } catch (Throwable queryError) {
                                    LogUtil.e("EleWVCameraAbility", "query fail:" + queryError.getMessage());
                                } finally {
                                    // The finally block closes the cursor on every path, including
                                    // the early return for a missing column.
                                    if (cursor != null) {
                                        cursor.close();
                                    }

                                }
                            }
                        }

                        // Checks whether picturePath can be opened directly; a null path makes the
                        // FileInputStream constructor throw, so it also counts as no access.
                        boolean hasFileAccessPermission = true;

                        try {
                            FileInputStream fileInputStream = new FileInputStream(picturePath);
                        } catch (Exception e) {
                            hasFileAccessPermission = false;
                        }

                        LogUtil.e("EleWVCameraAbility", "hasFileAccessPermission = " + hasFileAccessPermission);
                        if (!hasFileAccessPermission) {
                            try {
                                LogUtil.d("EleWVCameraAbility", "开始copy图片文件...");
                                // The image is copied through the ContentResolver into the
                                // WindVane cache directory, under the current milliseconds
                                // followed by -copy, and the copy's path replaces picturePath.
                                String cacheDir = WVCacheManager.getInstance().getCacheDir(true);
                                String copyFilePath = cacheDir + File.separator + System.currentTimeMillis() + "-copy";
                                InputStream photoInput = this.activityWeakReference.get().getContentResolver().openInputStream(imageUri);
                                FileManager.copyFile(photoInput, new File(copyFilePath));
                                picturePath = copyFilePath;
                            } catch (Exception e) {
                                // If the copy fails, storage permissions are requested and the
                                // earlier path is retried once they are granted; the method
                                // returns here, so the rest of the flow runs only in these
                                // Runnables.
                                LogUtil.e("EleWVCameraAbility", "图片拷贝失败，回滚图片路径");
                                final String finalPicturePath1 = picturePath;
                                PermissionProposer.buildPermissionTask(this.activityWeakReference.get(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}).setTaskOnPermissionGranted(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    public void run() {
                                        if (!AndroidInstantRuntime.support($ipChange, "72832")) {
                                            LogUtil.e("EleWVCameraAbility", "权限获取成功...");
                                            if (FileAccesser.exists(finalPicturePath1)) {
                                                // A fresh timestamp gives each pick its own URL, and
                                                // the target file name is the MD5 hex of that URL,
                                                // so each URL maps to its own cache file.
                                                String url = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=" + System.currentTimeMillis();
                                                String filePath = WVCacheManager.getInstance().getCacheDir(true) + File.separator + DigestUtils.md5ToHex(url);
                                                CameraUtils.zoomPicAndCallback(finalPicturePath1, filePath, url, EleWVCameraAbilityCallback.this.params.needBase64, EleWVCameraAbilityCallback.this.callback);
                                            } else {
                                                LogUtil.e("EleWVCameraAbility", "pick photo fail, picture not exist, picturePath: " + finalPicturePath1);
                                            }

                                            EleWVCameraAbilityCallback.this.finish();
                                        } else {
                                            $ipChange.ipc$dispatch("72832", new Object[]{this});
                                        }
                                    }
                                }).setTaskOnPermissionDenied(new Runnable() {
                                    private static transient IpChange $ipChange;

                                    public void run() {
                                        if (!AndroidInstantRuntime.support($ipChange, "73103")) {
                                            LogUtil.e("EleWVCameraAbility", "no permission to open system album.");
                                            Map errInfo = new HashMap();
                                            // A denial is reported as NO_PERMISSION, not as a
                                            // cancel, and the activity is still finished.
                                            errInfo.put("status", "NO_PERMISSION");
                                            errInfo.put("message", "no permission to open system album.");
                                            EleWVCameraAbilityCallback.this.callback.onFailed(errInfo);
                                            EleWVCameraAbilityCallback.this.finish();
                                        } else {
                                            $ipChange.ipc$dispatch("73103", new Object[]{this});
                                        }
                                    }
                                }).execute();
                                return;
                            }
                        }

                        // Checks whichever path is now in picturePath: the original one, or the
                        // copy made above.
                        if (FileAccesser.exists(picturePath)) {
                            String url = "//127.0.0.1/wvcache/photo.jpg?_wvcrc=1&t=" + System.currentTimeMillis();
                            String filePath = WVCacheManager.getInstance().getCacheDir(true) + File.separator + DigestUtils.md5ToHex(url);
                            CameraUtils.zoomPicAndCallback(picturePath, filePath, url, this.params.needBase64, this.callback);
                            this.finish();
                        } else {
                            // This branch only logs, then finishes the activity.
                            LogUtil.e("EleWVCameraAbility", "pick photo fail, picture not exist, picturePath: " + picturePath);
                            this.finish();
                        }
                    }

                } else {
                    $ipChange.ipc$dispatch("72679", new Object[]{this, requestCode, resultCode, data});
                }
            } catch (Throwable t) {
                throw t;
            }
        }

        /**
         * Does nothing when no activity was recorded or the reference has been cleared.
         */
        private void finish() {
            if (!AndroidInstantRuntime.support($ipChange, "72649")) {
                if (this.activityWeakReference != null && this.activityWeakReference.get() != null) {
                    this.activityWeakReference.get().finish();
                }

            } else {
                $ipChange.ipc$dispatch("72649", new Object[]{this});
            }
        }

        // "camera", "拍照"
        // maxSelect 最大挑选数量
        private void takePhoto(@NonNull Activity activity, String mode, int maxSelect, boolean needBase64) {
            if (!AndroidInstantRuntime.support($ipChange, "72711")) {
                // Hides the soft keyboard from the window first; this step is skipped when no
                // decor view exists yet.
                View decorView = activity.getWindow().peekDecorView();
                if (decorView != null) {
                    ((InputMethodManager) activity.getSystemService("input_method")).hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                if ("camera".equals(mode)) {
                    // The ValueCallback stores the returned JSON for onActivityResult; a null
                    // value leaves any earlier mPhotoParams in place.
                    CameraUtils.openCamara(activity, needBase64, this.callback, new ValueCallback<JSONObject>() {
                        private static transient IpChange $ipChange;

                        public void onReceiveValue(JSONObject task) {
                            if (!AndroidInstantRuntime.support($ipChange, "73013")) {
                                if (task != null) {
                                    EleWVCameraAbilityCallback.this.mPhotoParams = task;
                                }

                            } else {
                                $ipChange.ipc$dispatch("73013", new Object[]{this, task});
                            }
                        }
                    });
                } else if ("photo".equals(mode)) {
                    CameraUtils.chosePhoto(activity, needBase64, this.callback);
                } else {
                    // An unknown mode is reported as an error, and the transparent activity is
                    // closed at once.
                    this.callback.onError(new ErrorResult("500", "mode is not camera or photo"));
                    this.finish();
                }

            } else {
                $ipChange.ipc$dispatch("72711", new Object[]{this, activity, mode, maxSelect, needBase64});
            }
        }
    }
}
