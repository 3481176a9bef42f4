/*
 * Shows the photo just captured, read from the shared Runtime capture bitmap, with three actions:
 * retake (anew), apply and edit. Edit is visible only in multiple mode when FlowUtils allows
 * multiple effects, and it opens ImageMultipleEditActivity, whose result replaces the preview.
 * Apply in multiple mode completes with the edited path if there is one and otherwise saves the
 * capture. In single mode it tries clipping, then a unity effect, then saving, in that order.
 * Completing sends a complete broadcast with the image path and returns RESULT_OK, while
 * statistics track the page from onCreate through onResume and onPause.
 */
package com.taobao.android.pissarro.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.Pissarro;
import com.taobao.android.pissarro.album.ImageClipActivity;
import com.taobao.android.pissarro.album.ImageMultipleEditActivity;
import com.taobao.android.pissarro.album.Runtime;
import com.taobao.android.pissarro.external.Config;
import com.taobao.android.pissarro.task.SaveImageTask;
import com.taobao.android.pissarro.util.FlowUtils;
import com.taobao.android.pissarro.util.Utils;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class CameraPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Same guard as in every method: when AndroidInstantRuntime.support accepts the key, the call
     * goes to ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;

    private ImageView mImageView;

    /**
     * Path returned by the edit screen (request 133). It stays empty until then, and while it is
     * empty both edit and apply work from the raw capture bitmap.
     */
    private String mEditedImagePath;

    /**
     * Read once in the constructor, so the isMultiple() checks use the config in place when this
     * activity was created.
     */
    private Config mConfig;

    public CameraPreviewActivity() {
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114162")) {
            ipChange.ipc$dispatch("114162", new Object[]{this, savedInstanceState});
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pissarro_camera_preview_activity);
        initViews();
        // spm-cnt and bizid are attached as page properties before the page name is set; appear
        // and disappear events follow in onResume and onPause.
        Map<String, String> params = new HashMap<>();
        params.put("spm-cnt", "a2116i.11566225");
        params.put("bizid", Pissarro.instance().getConfig().getBizCode());
        Pissarro.instance().getStatistic().updatePageProperties(this, params);
        Pissarro.instance().getStatistic().updatePageName(this, "Page_TaoAlbumPreview");
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114117")) {
            ipChange.ipc$dispatch("114117", new Object[]{this});
            return;
        }
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        TextView editView = (TextView) findViewById(R.id.edit);
        editView.setOnClickListener(this);
        if (mConfig.isMultiple() && FlowUtils.hasMultipleEffect()) {
            editView.setVisibility(View.VISIBLE);
        } else {
            editView.setVisibility(View.GONE);
        }

        mImageView = (ImageView) findViewById(R.id.preview);
        // The preview shows the in-memory capture; nothing is written to disk until apply.
        mImageView.setImageBitmap(Runtime.getCaptureBitmap());

        findViewById(R.id.anew).setOnClickListener(this);
        findViewById(R.id.apply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114153")) {
            ipChange.ipc$dispatch("114153", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        // Retake closes without calling setResult, so the caller gets RESULT_CANCELED.
        if (id == R.id.anew) {
            finish();
        } else if (id == R.id.apply) {
            if (mConfig.isMultiple()) {
                multipleApply();
            } else {
                unityApply();
            }
        } else if (id == R.id.edit) {
            toMultipleEffectActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114135")) {
            ipChange.ipc$dispatch("114135", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // For 133, the edit screen's IMAGE_PATH replaces the preview and becomes mEditedImagePath
        // for a later apply or edit, and data must be non-null there. For 135 (unity effect) and
        // 136 (clip), the OK result is passed up and this screen closes; other codes and non-OK
        // results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 133:
                    mEditedImagePath = data.getStringExtra("IMAGE_PATH");
                    Pissarro.getImageLoader().display(mEditedImagePath, null, mImageView);
                    break;
                case 135:
                case 136:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    private void multipleApply() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114127")) {
            ipChange.ipc$dispatch("114127", new Object[]{this});
            return;
        }
        // An edited image already has a path and completes at once. Otherwise saveCapture writes
        // the bitmap first and completes with the saved path.
        if (!TextUtils.isEmpty(mEditedImagePath)) {
            complete(mEditedImagePath);
        } else {
            saveCapture();
        }
    }

    private void complete(String imagePath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114106")) {
            ipChange.ipc$dispatch("114106", new Object[]{this, imagePath});
            return;
        }
        // The broadcast carries the image path; only after it is sent is the result set and the
        // screen closed.
        Utils.sendCompleteBroadcast(this, imagePath);
        setResult(RESULT_OK);
        finish();
    }

    private void unityApply() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114236")) {
            ipChange.ipc$dispatch("114236", new Object[]{this});
            return;
        }
        // Clip takes priority over a unity effect, and if neither step is enabled the capture is
        // saved and completed directly. Each editor reports back through onActivityResult with 136
        // or 135.
        if (FlowUtils.hasClip()) {
            toClipActivity();
        } else if (FlowUtils.hasUnityEffect()) {
            toUnityEffectActivity();
        } else {
            saveCapture();
        }
    }

    private void toMultipleEffectActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114217")) {
            ipChange.ipc$dispatch("114217", new Object[]{this});
            return;
        }
        Intent intent = new Intent(this, ImageMultipleEditActivity.class);
        // With no edit yet, the capture is placed in Runtime as the clip bitmap and RUNTIME_BITMAP
        // is true. After an edit, the saved path is sent instead, so a second edit starts from the
        // last result.
        if (TextUtils.isEmpty(mEditedImagePath)) {
            intent.putExtra("RUNTIME_BITMAP", true);
            Runtime.setClipBitmap(Runtime.getCaptureBitmap());
        } else {
            intent.putExtra("RUNTIME_BITMAP", false);
            intent.putExtra("IMAGE_PATH", mEditedImagePath);
        }
        intent.putExtra("FROM_CAMERA_PREVIEW", true);
        startActivityForResult(intent, 133);
    }

    private void toClipActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114211")) {
            ipChange.ipc$dispatch("114211", new Object[]{this});
            return;
        }
        Intent intent = new Intent(this, ImageClipActivity.class);
        // The clip screen is told to take its input from Runtime rather than from a path extra.
        intent.putExtra("RUNTIME_BITMAP", true);
        startActivityForResult(intent, 136);
    }

    private void toUnityEffectActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114228")) {
            ipChange.ipc$dispatch("114228", new Object[]{this});
            return;
        }
        Intent intent = new Intent(this, ImageMultipleEditActivity.class);
        intent.putExtra("RUNTIME_BITMAP", true);
        // As in toMultipleEffectActivity, the capture is copied into Runtime's clip slot before
        // the editor starts with RUNTIME_BITMAP true.
        Runtime.setClipBitmap(Runtime.getCaptureBitmap());
        startActivityForResult(intent, 135);
    }

    private void saveCapture() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114201")) {
            ipChange.ipc$dispatch("114201", new Object[]{this});
            return;
        }
        // The task is given the capture bitmap. When it delivers the saved path to onPostExecute,
        // the superclass step runs first and then complete() broadcasts that path and closes the
        // screen.
        new SaveImageTask(this) {

            private static transient IpChange $ipChange;

            @Override
            protected void onPostExecute(String path) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "113935")) {
                    ipChange.ipc$dispatch("113935", new Object[]{this, path});
                    return;
                }
                super.onPostExecute(path);
                CameraPreviewActivity.this.complete(path);
            }
        }.execute(Runtime.getCaptureBitmap());
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114189")) {
            ipChange.ipc$dispatch("114189", new Object[]{this});
            return;
        }
        super.onResume();
        // Paired with pageDisAppear in onPause, so each visible period of this screen is reported
        // as one page view.
        Pissarro.instance().getStatistic().pageAppear(this);
    }

    @Override
    protected void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "114171")) {
            ipChange.ipc$dispatch("114171", new Object[]{this});
            return;
        }
        super.onPause();
        Pissarro.instance().getStatistic().pageDisAppear(this);
    }

}
