/*
 * Shows a popup dialog holding one remote image and a close button. The constructor fixes pageTag
 * and flattens a JSON params string into string tracking params. onCreate inflates the layout,
 * binds clicks and starts the image load; on success the container is sized to the image's aspect
 * ratio, and on failure the dialog dismisses itself and reports an error. Exposure and click
 * events go through trackEvent, which uses scene-restore event names and a different SPM c segment
 * when pageTag equals SceneRestore.
 */
package me.ele.component.pops2.ui.localimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogUtil2;
import me.ele.pops2.container.Pops2Dialog;
import me.ele.pops2.monitor.PopsReporter;

public class LocalImageDialog extends Pops2Dialog implements View.OnClickListener {

    protected FrameLayout container;
    protected ImageView imageView;
    protected ImageView closeButton;
    private String imageUrl;
    private String jumpUrl;
    private String bizId;
    private boolean dismissOnClick = true;
    private String pageTag = "";
    private Map<String, String> trackParams;

    // 首页还原场景pageTag
    private String sceneRestore = "SceneRestore";
    // 是否为首页还原浮层
    private boolean isSceneRestore = false;

    public LocalImageDialog(@NonNull Context context, String imageUrl, String jumpUrl, String bizId, String pageTag, String params, boolean dismiss) {
        super(context, R.style.Pops2PopupDialogStyle);
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
        this.bizId = bizId;
        this.dismissOnClick = dismiss;
        // Scene restore is judged from the raw pageTag before the empty default is applied, so an
        // empty tag never counts as scene restore.
        this.isSceneRestore = TextUtils.equals(pageTag, sceneRestore);
        this.pageTag = pageTag;
        if (TextUtils.isEmpty(this.pageTag)) {
            this.pageTag = "DefaultLocalImagePop";
        }
        this.trackParams = new HashMap<>();
        if (!TextUtils.isEmpty(params)) {
            // Only non-null top-level values are kept, each stored as its toString text.
            JSONObject obj = (JSONObject) JSON.parseObject(params);
            for (Map.Entry<String, Object> objectEntry : obj.entrySet()) {
                Object value = objectEntry.getValue();
                if (value != null) {
                    trackParams.put(objectEntry.getKey(), value.toString());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // An image click opens jumpUrl when it is set, dismisses only if dismissOnClick, and still
        // tracks the click. The close button always dismisses. Outside scene restore, event names
        // are pageTag plus a suffix: a pageTag of Foo gives FooClick and FooClose.
        if (id == R.id.image) {
            if (!TextUtils.isEmpty(jumpUrl)) {
                SchemeDispatcher.dispatchUrl(getContext(), jumpUrl);
            }
            if (dismissOnClick) {
                dismiss();
            }
            trackEvent(true, isSceneRestore ? "Page_Home_Button-Click_SceneRestore" : pageTag + "Click", trackParams, isSceneRestore);
        } else if (id == R.id.close) {
            dismiss();
            trackEvent(true, isSceneRestore ? "Page_Home_Button-Click_SceneRestoreClose" : pageTag + "Close", trackParams, isSceneRestore);
        }
    }

    /**
     * The listener writes to imageView and container, so this needs onCreate to have bound them. A
     * failed load closes the dialog and reports a d_render step error for bizId.
     */
    private void loadImage(String imageUrl) {
        EleImageLoader.load(ImageUrlBuilder.of(imageUrl)).listener(new ImageLoadListener() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {
                LogUtil2.log("Pops2", "Pops2Dialog", 4, "LocalImageDialog load image success");
                Bitmap bitmap = drawable.getBitmap();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                adjustSize(width, height);
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onFailure(Throwable cause) {
                LocalImageDialog.this.dismiss();
                LogUtil2.logError2("Pops2", "Pops2Dialog", "LocalImageDialog load image failed, closing dialog", cause);
                PopsReporter.reportStepError(bizId, "d_render", "preload_image_error", "load image error", "");
            }
        }).execute();
    }

    private void adjustSize(int width, int height) {
        int screenWidth = ScreenUtil2.getScreenWidth();
        int screenHeight = ScreenUtil2.getScreenHeight();
        int targetWidth = (int) (screenWidth * 0.8F);
        // Width is 80% of the screen, and height follows the image ratio, capped at screen height
        // minus 62dp. For example, on a 1080x2340 screen a 600x900 image gives 864x1296, while a
        // 300x1500 image wants 4320 and is capped (2154 at density 3).
        float ratio = width * 1.0F / (height * 1.0F);
        int targetHeight = (int) Math.min(targetWidth / ratio, screenHeight - ScreenUtil2.dpToPx(62F));
        LogUtil2.log("Pops2", "Pops2Dialog", 4, String.format("image width=%s, height=%s, screenWidth=%s, screenHeight=%s, targetWidth=%s, targetHeight=%s", width, height, screenWidth, screenHeight, targetWidth, targetHeight));
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        lp.width = targetWidth;
        lp.height = targetHeight;
        container.setLayoutParams(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches do not close the dialog, which leaves the tracked close button as the
        // on-screen way out.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_local_image);
        container = findViewById(R.id.container);
        imageView = findViewById(R.id.image);
        closeButton = findViewById(R.id.close);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        closeButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
        // Exposure is tracked as soon as the dialog is created, before the image has loaded or
        // failed.
        loadImage(imageUrl);
        trackEvent(false, isSceneRestore ? "Page_Home_Exposure-Show_SceneRestore" : pageTag + "Show", trackParams, isSceneRestore);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Copies params into a fresh map, then sends either a click on the current page name or an
     * exposure event, both tagged with the fixed SPM position built here.
     */
    public static void trackEvent(boolean isClick, String eventName, Map<String, String> params, boolean isSceneRestore) {
        UTTrackerUtil.BaseSpmTrackable spmTrackable = new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "12024185";
            }

            @Override
            public String getSpmc() {
                return isSceneRestore ? "SceneRestoreWindow" : "LocalImagePop";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        };
        Map<String, String> datas = new HashMap<>();
        // Null or empty params leave datas empty, and the event is still sent.
        if (null != params && params.size() > 0) {
            datas.putAll(params);
        }

        if (isClick) {
            UTTrackerUtil.trackClick(null, UTTrackerUtil.getPageName(), eventName, datas, spmTrackable);
        } else {
            UTTrackerUtil.trackExpo(eventName, datas, spmTrackable);
        }
    }

}
