/*
 * Hosts a timeline panel where the user picks a start time, and each pick trims the editor
 * session's video to a window running 1500000 past that start. The seek-line layout supplies
 * thumbnails, selection callbacks and the selected frame; onViewCreated wires it to the session's
 * VideoEditor, so it must run before gifSelect or upload touch those fields. upload() writes the
 * selected frame's bitmap as a JPEG into the app's external pictures directory and uploads it
 * through DataService, with a timeout only when the params enable it. On success it rolls the
 * session back and hands the URL, frame time, file name and file id to a GifSelectActivityRefactor
 * host. Success and failure both reach logCoverImage, which reads mStartUploadTime, while
 * isUploading and the shared progress dialog track the upload.
 */
package com.taobao.taopai.container.edit.impl.modules.gif;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taobao.taopai.business.GifSelectActivityRefactor;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.seekLine.GifSelectFrameAdapter;
import com.taobao.taopai.business.module.seekLine.GifSelectLayout;
import com.taobao.taopai.business.module.upload.UploaderTask;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.dialog.ShootPostLoadingDialog;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.taopai.utils.EleUtil;
import com.taobao.taopai.utils.TPAppMonitorUtil;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.brinoro.export.ITaskResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import me.ele.R;

public final class GifPanelFragment extends CustomFragment<GifPanelFragmentEditorModule> {

    private PlayerController mPlayerController;
    /**
     * Taken from the editor session in onViewCreated and used for every trim, so it is null before
     * the view exists.
     */
    private VideoEditor mVideoEditor;

    /**
     * Seek-line view that drives gifSelect through its callback and supplies the selected frame
     * for upload.
     */
    private GifSelectLayout mSeekLineLayout;

    /**
     * Re-entry guard checked at the top of upload; it is cleared in the success and error
     * callbacks and in upload's finally block.
     */
    private boolean isUploading = false;
    /**
     * Set when an upload starts; logCoverImage subtracts it from the finish time to report the
     * duration.
     */
    private long mStartUploadTime;
    /**
     * Created lazily by showDialog, reused for later uploads, and released in onDestroy.
     */
    private ShootPostLoadingDialog mProgressDialog;

    /**
     * Editor session from the owning module; it provides the player and editor, and it is rolled
     * back after a successful upload.
     */
    MediaEditorSession session;

    /**
     * Set from outside through setTaopaiParams; upload checks it for null before reading the
     * biz-code and timeout options.
     */
    TaopaiParams taopaiParams;

    /**
     * Start of the current trim window; it is 0 on first creation, so the initial trim begins at
     * the start of the video.
     */
    private long currentTime;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, so attributes that need the container's layout
        // params are not applied.
        return inflater.inflate(R.layout.ly_gif_panel, null);
    }

    /**
     * Must be called before upload for the OSS biz code and timeout settings to take effect;
     * without it the default biz type and the untimed path are used.
     */
    public void setTaopaiParams(TaopaiParams taopaiParams) {
        this.taopaiParams = taopaiParams;
    }

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The module's session is the source of the player and editor, so getModule() must already
        // return a module with a live session here.
        session = getModule().getEditorSession();
        mPlayerController = session.getPlayController();
        mVideoEditor = session.getVideoEditor();
        mSeekLineLayout = view.findViewById(R.id.edit_cut_seeklinelayout);

        // UI自定义
        if (getArguments() != null) {
            // Each argument holds a resource name that CustomManager resolves to an id; the four
            // ids customise the seek bar's left, right and centre handles and the shader colour.
            String js_seekBarLeft = getArguments().getString("key_seekBarLeft");
            String js_seekBarRight = getArguments().getString("key_seekBarRight");
            String js_seekBarLRCenter = getArguments().getString("key_seekBarLRCenter");
            String js_colorShader = getArguments().getString("key_colorShader");
            int seekBarLeft = CustomManager.getInstance().getResourceId(js_seekBarLeft);
            int seekBarRight = CustomManager.getInstance().getResourceId(js_seekBarRight);
            int seekBarLRcenter = CustomManager.getInstance().getResourceId(js_seekBarLRCenter);
            int colorShader = CustomManager.getInstance().getResourceId(js_colorShader);
            mSeekLineLayout.setCustomSeekbarRes(seekBarLeft, seekBarRight, seekBarLRcenter, colorShader);
            String js_module_bgcolor = getArguments().getString("key_module_bgcolor");
            // The background is applied only for a non-empty name that resolves to an id other
            // than Integer.MIN_VALUE, which this code treats as "not found".
            if (js_module_bgcolor != null && !"".equals(js_module_bgcolor)) {
                int module_bgcolor = CustomManager.getInstance().getResourceId(js_module_bgcolor);
                if (module_bgcolor != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), module_bgcolor));
                }
            }
        }
        // 设置是否自动播放,true:开启，false：手动控制播放
        mSeekLineLayout.setAutoPlay(true);
        // Both duration arguments are the full video length, so the selectable range spans the
        // whole clip.
        TimelineThumbnailer thumbnailer = mVideoEditor.createEleTimelineThumbnailer();
        mSeekLineLayout.initData(thumbnailer, mVideoEditor.getDurationMs(), mVideoEditor.getDurationMs());
        // Each selection in the layout goes through gifSelect, which stores the start and trims
        // again.
        mSeekLineLayout.setSeekTimelineCallback(new GifSelectLayout.SeekTimelineCallback() {
            @Override
            public void gifSelect(long  currentTime) {
                GifPanelFragment.this.gifSelect(currentTime);
            }
        });
        // Performs the first trim at the stored start time as soon as the view is ready.
        gifSelect(currentTime);
    }

    /**
     * Trims a fixed window beginning at 0 and records the confirm-cut tracking event; the event is
     * sent right after the request, not when the cut finishes.
     */
    private void cutVideo() {
        mVideoEditor.updateVideo(0, 1500000, new VideoEditor.ICutInterface() {
            @Override
            public void onStartCut() {
                // The progress indicator covers the whole cut and is dismissed in onFinishCut
                // whatever the result.
                showProgress();
            }

            @Override
            public void onFinishCut(boolean success) {
                dismissProgress();
                if (!success) {
                    ToastUtil.toastShow(getContext(), "视频裁剪失败！");
                    TPAppMonitorUtil.commitVideoImprotFail("", "2", "fail to cut video");
                }
            }
        });
        TPUTUtil.VideoEdit.onConfirmCut();
    }

    /**
     * Trims to [start, start + 1500000]; for example, a pick at 2000000 requests the window
     * 2000000–3500000.
     */
    private void gifSelect(long  currentTime) {
        this.currentTime = currentTime;
        mVideoEditor.updateVideo(this.currentTime,  this.currentTime + 1500000, new VideoEditor.ICutInterface() {
            @Override
            public void onStartCut() {
                showProgress();
            }

            @Override
            public void onFinishCut(boolean success) {
                dismissProgress();
                if (!success) {
                    // A failed cut shows a toast and reports an import failure with code "2"; the
                    // previous trim is not restored here.
                    ToastUtil.toastShow(getContext(), "视频裁剪失败！");
                    TPAppMonitorUtil.commitVideoImprotFail("", "2", "fail to cut video");
                }
            }
        });
    }

    /**
     * Captures the selected frame, stores it as a JPEG and uploads it; the tag1 argument is not
     * read.
     */
    public void upload(String tag1) {
        try {
            // A second call while an upload is flagged as in progress, or a call while the
            // fragment is detached or its activity is finishing, returns before any dialog or file
            // work.
            if (isUploading) {
                return;
            }
            if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            isUploading = true;
            showDialog();
            mStartUploadTime = System.currentTimeMillis();
            // Prefixing the current time gives each upload its own file name, and the same name is
            // later passed back to the host activity.
            String filename = System.currentTimeMillis() + "_ele_video_cover.jpg";
            GifSelectFrameAdapter.FrameInfo selectFrame = mSeekLineLayout.getSelectFrame();
            // With no selected frame, nothing is written or uploaded and the method returns.
            if (selectFrame != null) {
                File pictureDirectory = getContext().getApplicationContext()
                        .getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                String path = pictureDirectory.getAbsolutePath();
                // JPEG quality 100; a write failure throws into the catch below, which shows the
                // retry toast.
                selectFrame.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(path + "/" + filename));
                // The biz type is the params' ele_image_biz_code only when params exist and
                // eleEnableOssUpload is true; otherwise, including when params are null, it is
                // "alscpicture".
                UploaderTask task = UploaderTask
                        .newVideo().setFilePath(path + "/" + filename).setBizType(taopaiParams != null && taopaiParams.eleEnableOssUpload ? taopaiParams.ele_image_biz_code : "alscpicture").get();
                // The timed path needs non-null params, the timeout flag and a non-zero timeout in
                // seconds; for example, commentTimeoutCover 10 makes the upload fail with a
                // TimeoutException after 10 seconds.
                if (taopaiParams != null && taopaiParams.commentTimeoutEnable && taopaiParams.commentTimeoutCover != 0) {
                    // observeOn moves the callbacks to the main thread so they can dismiss the
                    // dialog and show toasts.
                    DataService.newInstance(null).upload(task, null, 1)
                            .timeout(taopaiParams.commentTimeoutCover, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                }
                            })
                            .doOnSuccess(new Consumer<ITaskResult>() {
                                @Override
                                public void accept(ITaskResult response) throws Exception {
                                    // The session is rolled back before the result is delivered,
                                    // undoing edits made in this panel.
                                    session.rollback();
                                    isUploading = false;
                                    dismissDialog();
                                    String url = response.getFileUrl();
                                    String fileId = EleUtil.getFileId(response);
                                    // The result reaches only a host of type
                                    // GifSelectActivityRefactor; any other host gets nothing, but
                                    // the upload is still logged.
                                    if (getActivity() instanceof GifSelectActivityRefactor) {
                                        ((GifSelectActivityRefactor) getActivity())
                                                .uploadImgSuccess(url, selectFrame.time, filename, fileId);
                                    }
                                    logCoverImage(task.getFilePath(), null);
                                }
                            })
                            .doOnError(new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    isUploading = false;
                                    dismissDialog();
                                    // A timeout shows the configured hint text; any other error
                                    // shows the generic server-error toast.
                                    if (taopaiParams.commentTimeoutEnable && taopaiParams.commentTimeoutCover != 0 && throwable instanceof TimeoutException) {
                                        Toast.makeText(getContext(), taopaiParams.commentTimeoutHint, Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), "服务器异常", Toast.LENGTH_LONG).show();
                                    }
                                    logCoverImage(task.getFilePath(), throwable);
                                }
                            }).subscribe();
                } else {
                    // Without observeOn, these callbacks run on whichever thread DataService emits
                    // on.
                    DataService.newInstance(null).upload(task, null, 1)
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                }
                            })
                            .doOnSuccess(new Consumer<ITaskResult>() {
                                @Override
                                public void accept(ITaskResult response) throws Exception {
                                    session.rollback();
                                    isUploading = false;
                                    dismissDialog();
                                    String url = response.getFileUrl();
                                    String fileId = EleUtil.getFileId(response);
                                    if (getActivity() instanceof GifSelectActivityRefactor) {
                                        ((GifSelectActivityRefactor) getActivity())
                                                .uploadImgSuccess(url, selectFrame.time, filename, fileId);
                                    }
                                    logCoverImage(task.getFilePath(), null);
                                }
                            })
                            .doOnError(new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    isUploading = false;
                                    dismissDialog();
                                    Toast.makeText(getContext(), "服务器异常", Toast.LENGTH_LONG).show();
                                    logCoverImage(task.getFilePath(), throwable);
                                }
                            }).subscribe();
                }
            } else {
                return;
            }
        } catch (Exception e) {
            // Covers exceptions thrown while preparing or subscribing, such as the JPEG write, not
            // errors emitted later by the upload.
            dismissDialog();
            Toast.makeText(getContext(), "请稍后重试", Toast.LENGTH_LONG).show();
        } finally {
            // Runs on every path out of upload, including right after subscribe returns.
            isUploading = false;
        }
    }

    /**
     * Reports one upload to ShootUtil as "media_rate_upload", with numeric values (size, time,
     * value), string dimensions and an optional failure message; Throwable is caught so logging
     * cannot break the callers.
     */
    private void logCoverImage(String filePath, Throwable throwable) {
        try {
            HashMap<String, Number> vals = new HashMap<>();
            long endTime = System.currentTimeMillis();
            if (filePath != null && filePath.length() > 0) {
                File file = new File(filePath);
                if (file.exists()) {
                    // The reported size is the file length in bytes, or 0 when the path is empty
                    // or the file is gone.
                    vals.put("size", file.length());
                } else {
                    vals.put("size", 0L);
                }
            } else {
                vals.put("size", 0);
            }
            // Both timestamps come from System.currentTimeMillis, so this is milliseconds; a start
            // at 1000 and an end at 4500 gives 3500.
            vals.put("time", endTime - mStartUploadTime);
            vals.put("value", throwable == null ? 1 : 0);
            HashMap<String, String> dims = new HashMap<>();
            dims.put("type", "2");
            dims.put("count", "1");
            dims.put("success", throwable == null ? "1" : "0");
            dims.put("timeout_enable", taopaiParams.commentTimeoutEnable ? "1" : "0");
            // Records whether the failure was a timeout, separately from whether timeouts were
            // enabled.
            dims.put("timeout", throwable instanceof TimeoutException ? "1" : "0");

            HashMap<String, Object> args = new HashMap<>();
            if (throwable != null) {
                args.put("fail_msg", throwable.toString());
            }
            ShootUtil.getInstance().logCustom("media_rate_upload", vals, dims, args, "waimai", 0);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Creates the dialog once; if it is already showing it is dismissed and shown again.
     */
    private void showDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new ShootPostLoadingDialog(getContext(), "上传中");
        }
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog.show();
    }

    /**
     * Dismissal errors are printed and swallowed, so callbacks that run after the window is gone
     * do not throw.
     */
    private void dismissDialog() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog and drops the reference before the fragment is destroyed.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
        super.onDestroy();
    }
}
