/*
 * Shows one remote image in a dialog, sized to 80% of the screen width, with a close button.
 * Tapping the image opens an optional jump URL, and exposure and click events are reported. The
 * constructor stores both URLs and derives the scene-restore flag and the tracking parameters.
 * onCreate inflates the layout, wires both views to onClick, starts loadImage and reports
 * exposure. loadImage's success callback sizes the container through adjustImageSize before
 * setting the drawable, while a failed load dismisses the dialog. trackEvent is static and picks
 * the event name and spm c value from the scene-restore flag.
 */
package me.ele.component.pops2.localimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogFacade;
import me.ele.pops2.container.Pops2Dialog;
import me.ele.pops2.monitor.PopsLogger;

/**
 * @description 本地图片弹窗
 */
public class LocalImageDialog extends Pops2Dialog implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime.support accepts a method id, ipc$dispatch runs instead of that
     * method's body; this also applies inside the anonymous image listener and spm provider.
     */
    private static transient IpChange $ipChange;
    /**
     * Assigned in onCreate and resized by adjustImageSize once the image arrives, so loadImage
     * must not run before onCreate.
     */
    protected FrameLayout container;
    protected ImageView imageView;
    protected ImageView closeButton;
    /**
     * When false, tapping the image opens jumpUrl but leaves the dialog open; the close button
     * dismisses in either case.
     */
    private boolean dismissOnClick = true;
    private String trackingId;
    /**
     * String-only copy of the constructor's JSON argument, sent with every exposure and click
     * event.
     */
    private Map<String, String> trackParams;
    private String popName = "";
    private String sceneRestoreTag = "SceneRestore";
    private String imageUrl;
    private String jumpUrl;
    private boolean sceneRestore = false;

    static {
        ReportUtil.addClassCallTime(-1133083363);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public LocalImageDialog(@NonNull Context context, String imageUrl, String jumpUrl, String trackingId, String popName, String trackParams, boolean dismissOnClick) {
        super(context, R.style.Pops2PopupDialogStyle);
        this.imageUrl = imageUrl;
        this.jumpUrl = jumpUrl;
        this.trackingId = trackingId;
        this.dismissOnClick = dismissOnClick;

        // Compared against the raw popName before the default is applied, so only an exact
        // "SceneRestore" switches to the scene-restore event names and spm c value.
        this.sceneRestore = TextUtils.equals(popName, sceneRestoreTag);
        this.popName = popName;
        if (TextUtils.isEmpty(this.popName)) {
            this.popName = "DefaultLocalImagePop";
        }

        // Each non-null JSON value is stored via toString, so numbers and nested objects become
        // strings and null values are dropped; invalid JSON makes JSON.parseObject throw out of
        // the constructor.
        this.trackParams = new HashMap<>();
        if (!TextUtils.isEmpty(trackParams)) {
            for (Map.Entry<String, Object> entry : JSON.parseObject(trackParams).entrySet()) {
                Object value = entry.getValue();
                if (value != null) {
                    this.trackParams.put(entry.getKey(), value.toString());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support($ipChange, "101067")) {
            $ipChange.ipc$dispatch("101067", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        // On an image tap, navigation happens first, then the optional dismiss, then the click
        // event; for example, a popName of "Promo" reports "PromoClick".
        if (id == R.id.image) {
            if (!TextUtils.isEmpty(jumpUrl)) {
                SchemeDispatcher.dispatchUrl(getContext(), jumpUrl);
            }

            if (dismissOnClick) {
                dismiss();
            }

            // 打点
            trackEvent(true, sceneRestore ? "Page_Home_Button-Click_SceneRestore" : (popName + "Click"), trackParams, sceneRestore);

            return;
        }
        // A close tap always dismisses and reports popName plus "Close", or the scene-restore
        // close name.
        if (id == R.id.close) {
            dismiss();

            // 打点
            trackEvent(true, sceneRestore ? "Page_Home_Button-Click_SceneRestoreClose" : (popName + "Close"), trackParams, sceneRestore);
        }
    }

    private void loadImage(String url) {
        if (AndroidInstantRuntime.support($ipChange, "101060")) {
            $ipChange.ipc$dispatch("101060", new Object[]{this, url});
            return;
        }
        ImageUrlBuilder builder = ImageUrlBuilder.create(url);
        // The listener can touch container and imageView because loadImage is only called from
        // onCreate after both are assigned.
        ImageLoader2.load(builder).listener(new ImageListenerAdapter() {
            @Override
            public void onSuccess(@NonNull BitmapDrawable drawable) {
                if (AndroidInstantRuntime.support($ipChange, "101103")) {
                    $ipChange.ipc$dispatch("101103", new Object[]{this, drawable});
                    return;
                }
                LogFacade.logLong("Pops2", "Pops2Dialog", Log.INFO,
                        "LocalImageDialog load image success");

                Bitmap bitmap = drawable.getBitmap();
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // The container is resized before the drawable is set, so the image is fitted into
                // its final box rather than the layout's default size.
                adjustImageSize(width, height);
                imageView.setImageDrawable(drawable);
            }

            @Override
            public void onFailure(Throwable t) {
                if (AndroidInstantRuntime.support($ipChange, "101102")) {
                    $ipChange.ipc$dispatch("101102", new Object[]{this, t});
                    return;
                }
                // A failed load closes the dialog instead of leaving an empty frame, logs the
                // error and records a d_render step under trackingId.
                dismiss();
                LogFacade.logError("Pops2", "Pops2Dialog",
                        "LocalImageDialog load image failed, closing dialog", t);

                PopsLogger.logPopStep(trackingId, "d_render", "preload_image_error", "load image error", "");
            }
        }).fetch();
    }

    private void adjustImageSize(int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "101044")) {
            $ipChange.ipc$dispatch("101044", new Object[]{this, width, height});
            return;
        }
        int screenWidth = ScreenUtils2.getScreenWidth();
        int screenHeight = ScreenUtils2.getScreenHeight();

        // 弹窗宽度 = 屏幕宽度 x 0.8
        int targetWidth = (int) (screenWidth * 0.8f);

        // 弹窗高度按图片宽高比计算, 最大高度 = 屏幕高度 - 62dp
        float ratioImage = width * 1.0f / (height * 1.0f);    // 图片宽高比
        // Worked example: on a 1080 by 2340 screen with a 600 by 800 image, targetWidth is 864 and
        // the ratio 0.75 gives 1152. At density 3, 62dp is 186px, so the cap is 2154 and the
        // height is 1152. A very tall image is clamped to the cap, and FIT_CENTER keeps it inside
        // the box.
        int targetHeight = (int) Math.min(targetWidth / ratioImage, (screenHeight - ScreenUtils2.dp2px(62.0f)));

        LogFacade.logLong("Pops2", "Pops2Dialog", Log.INFO,
                String.format("image width=%s, height=%s, screenWidth=%s, screenHeight=%s, targetWidth=%s, targetHeight=%s", width,
                        height, screenWidth, screenHeight, targetWidth, targetHeight));

        // Mutates the container's existing LayoutParams and sets them back, so the new size
        // triggers a relayout.
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        layoutParams.width = targetWidth;
        layoutParams.height = targetHeight;
        container.setLayoutParams(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "101075")) {
            $ipChange.ipc$dispatch("101075", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // 1. 点击外部不可取消
        setCanceledOnTouchOutside(false);

        // 2. 设置布局
        setContentView(R.layout.dialog_local_image);

        // 3. 获取视图
        container = findViewById(R.id.container);
        imageView = findViewById(R.id.image);
        closeButton = findViewById(R.id.close);

        // 4. 设置视图属性
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // 5. 点击事件
        closeButton.setOnClickListener(this);
        imageView.setOnClickListener(this);

        // 6. 加载图片
        loadImage(imageUrl);

        // 7. 打点
        trackEvent(false, sceneRestore ? "Page_Home_Exposure-Show_SceneRestore" : popName + "Show", trackParams, sceneRestore);
    }

    @Override
    public void show() {
        if (AndroidInstantRuntime.support($ipChange, "101081")) {
            $ipChange.ipc$dispatch("101081", new Object[]{this});
            return;
        }
        // show and dismiss add nothing beyond the dispatch check and defer to Pops2Dialog.
        super.show();
    }

    @Override
    public void dismiss() {
        if (AndroidInstantRuntime.support($ipChange, "101054")) {
            $ipChange.ipc$dispatch("101054", new Object[]{this});
            return;
        }
        super.dismiss();
    }

    /**
     * Static, so it needs no dialog instance. isClick selects trackClick with the current page
     * name, or trackExpo otherwise. trackArgs is copied into a fresh String map before being
     * passed to the tracker.
     */
    public static void trackEvent(boolean isClick, String trackViewName,
                                  Map trackArgs, boolean sceneRestore) {
        if (AndroidInstantRuntime.support($ipChange, "101086")) {
            $ipChange.ipc$dispatch("101086", new Object[]{isClick, trackViewName, trackArgs, sceneRestore});
            return;
        }
        // spm a, b and d are fixed strings; only spm c changes, switching between the
        // scene-restore and local-image window names.
        UTTrackerUtil.SpmAbProvider spmAbProvider = new UTTrackerUtil.SpmAbProvider() {
            @Override
            public String getSpma() {
                if (AndroidInstantRuntime.support($ipChange, "101109")) {
                    return (String) $ipChange.ipc$dispatch("101109", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmc() {
                if (AndroidInstantRuntime.support($ipChange, "101114")) {
                    return (String) $ipChange.ipc$dispatch("101114", new Object[]{this});
                }
                return sceneRestore ? "SceneRestoreWindow" : "LocalImagePop";
            }

            @Override
            public String getSpmb() {
                if (AndroidInstantRuntime.support($ipChange, "101111")) {
                    return (String) $ipChange.ipc$dispatch("101111", new Object[]{this});
                }
                return "12024185";
            }

            @Override
            public String getSpmd() {
                if (AndroidInstantRuntime.support($ipChange, "101116")) {
                    return (String) $ipChange.ipc$dispatch("101116", new Object[]{this});
                }
                return "1";
            }
        };

        Map<String, String> args = new HashMap<String, String>();
        // A null or empty trackArgs still gives the tracker an empty, non-null map.
        if (trackArgs != null && trackArgs.size() > 0) {
            args.putAll(trackArgs);
        }

        if (isClick) {
            UTTrackerUtil.trackClick(null, UTTrackerUtil.getPageName(),
                    trackViewName, args, spmAbProvider);
        } else {
            UTTrackerUtil.trackExpo(trackViewName, args, spmAbProvider);
        }
    }
}
