/*
 * Shows a Weex page in a bottom sheet that slides up over a tappable mask and slides down before
 * finishing. onCreate reads intent extras for mask colour, height and corner radius, then attaches
 * a WeexCommonFragment to the intercept layout, starts the slide-in and wires drag handling. Back,
 * mask taps and close() all go through slideAnimated(false, false), and when that animation ends
 * the activity finishes without a transition. Height changes the page requests are held in
 * pendingConfig until the slide-in ends, then animated by applyPopupConfigWithCallback.
 * interceptScrollEvent stores a callback that a mask tap invokes instead of closing.
 */
package me.ele.muise.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.bridge.MUSCallback;

import io.unicorn.embedding.android.UnicornView;

import me.ele.R;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.muise.utils.WindowInputModeHelper;

public class WeexPopupActivity extends BaseActivity implements PopupInterceptLayout.InterceptCallback, InterceptScrollHost {

    private static final String RPX_UNIT = "rpx";
    private static final String PX_UNIT = "px";
    private static final String VH_UNIT = "vh";
    /**
     * The sliding sheet itself: its translationY is 0 when fully shown and popupHeight when hidden
     * below.
     */
    private PopupInterceptLayout interceptLayout;
    private ViewGroup rootContainer;
    private WeexCommonFragment weexFragment;
    /**
     * Sheet height in pixels, clamped at creation to the range above zero up to the screen height;
     * it doubles as the translation distance for sliding in and out.
     */
    private int popupHeight;
    // 弹出动画是否已结束
    private boolean pageReady = false;
    /**
     * The latest config requested before the slide-in finished; a later request overwrites an
     * earlier one.
     */
    private JSONObject pendingConfig = null;
    /**
     * Set by interceptScrollEvent; while it is true and a callback is present, a mask tap invokes
     * that callback instead of closing.
     */
    private boolean interceptScroll = false;
    /**
     * Held until it is replaced or the activity is destroyed, and released at either point.
     */
    private MUSCallback callback;
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate, so the time also covers the base activity's setup.
        recordStartTime();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sc_activity_muise_popup);
        interceptLayout = findViewById(R.id.muise_popup_frame);
        rootContainer = findViewById(R.id.muise_popup_root);
        Uri uri = getIntent().getData();
        // wx_opaque=0 is added only when StringUtils2.isEmpty reports the existing value empty, so
        // a value the caller set explicitly is kept.
        if (uri != null && StringUtils2.isEmpty(uri.getQueryParameter("wx_opaque"))) {
            uri = uri.buildUpon().appendQueryParameter("wx_opaque", "0").build();
            getIntent().setData(uri);
        }
        setMaskColor();
        // The height must be known before the slide-in, which starts popupHeight below the final
        // position.
        initPopupHeight();
        attachWeexFragment();
        slideAnimated(true, true);
        // bindEvents has to run after attachWeexFragment because it hands weexFragment to the
        // layout as its gesture and scroll source.
        bindEvents(getIntent().getStringExtra("disable_pan"));
        WindowInputModeHelper.applySoftInputMode(getIntent(), getWindow(), rootContainer);
        // Also needs weexFragment, which is null until attachWeexFragment has run.
        applyTransparentMode();
    }

    private void setMaskColor() {
        try {
            // getExtras() returns null when the intent has no extras. That exception, like a bad
            // colour string, is swallowed and the background is left as it is.
            if (getIntent().getExtras().containsKey("mask_color")) {
                String mask_color = getIntent().getStringExtra("mask_color");
                if (mask_color != null && !TextUtils.isEmpty(mask_color)) {
                    // The extra carries no leading '#', so "80000000" is parsed as "#80000000".
                    int color = Color.parseColor("#" + mask_color);
                    rootContainer.setBackgroundColor(color);
                }
            }
        } catch (Exception e) {
        }
    }

    private void recordStartTime() {
        startTime = System.currentTimeMillis();
    }

    private void initPopupHeight() {
        String heightStr = null;
        String heightUnit = PX_UNIT;
        try {
            // A "height" extra with a unit takes precedence; otherwise the unitless page_height
            // extra is used and read as PX_UNIT.
            if (getIntent().getExtras().containsKey("height")) {
                // 获取高度字符串并区分单位
                String[] splitStr = splitNumberAndUnit(getIntent().getStringExtra("height"));
                heightStr = splitStr[0];
                heightUnit = splitStr[1];
            } else {
                // 传入高度(单位px)
                heightStr = getIntent().getStringExtra("page_height");
            }
            // 圆角，默认 8(dp)
            float radius = ScreenUtil2.dpToPxRounded(8.0F);
            // corner_radius reuses the height parser, so "16px" gives dpToPxRounded(16) and a bare
            // "24" is read as rpx.
            if (getIntent().getExtras().containsKey("corner_radius")) {
                String radiusStr;
                String radiusUnit;
                String[] radiusSplitStr = splitNumberAndUnit(getIntent().getStringExtra("corner_radius"));
                radiusStr = radiusSplitStr[0];
                radiusUnit = radiusSplitStr[1];
                radius = parseHeightPixels(radiusStr, radiusUnit);
            }
            // The radius goes in the first four slots and zero in the last four.
            interceptLayout.setRadius(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            popupHeight = parseHeightPixels(heightStr, heightUnit);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after a parse failure or missing extras, so popupHeight never stays 0. Any
            // value at or below zero, or above the screen height, becomes the full screen height;
            // "120vh", for example, clamps to the screen.
            int screenHeight = ScreenUtil2.getScreenHeight();
            if (popupHeight <= 0 || popupHeight > screenHeight) {
                popupHeight = screenHeight;
            }
            interceptLayout.getLayoutParams().height = popupHeight;
        }
    }

    /**
     * 是否透明模式
     */
    private void applyTransparentMode() {
        if (getIntent().hasExtra("is_transparent") && Boolean.parseBoolean(getIntent().getStringExtra("is_transparent"))) {
            if (weexFragment != null) {
                weexFragment.setTransparent(true);
            }
        }
    }

    /**
     * Splits by character class, not by position: digits go to the number and every other
     * character, including '.', '-' or spaces, goes to the unit. So "375rpx" gives {"375", "rpx"}
     * and null gives two empty strings.
     */
    private String[] splitNumberAndUnit(String str) {
        if (str == null) {
            str = "";
        }
        StringBuilder num = new StringBuilder();
        StringBuilder unit = new StringBuilder();

        for (char c : str.toCharArray()) {
            if (c >= '0' && c <= '9') {
                num.append(c);
            } else {
                unit.append(c);
            }
        }
        return new String[]{num.toString(), unit.toString()};
    }

    /**
     * Returns 0 for an empty number string, which callers treat as invalid; a digit run too long
     * for int throws NumberFormatException to the caller's catch.
     */
    private int parseHeightPixels(String numberStr, String unitStr) {
        if (StringUtils2.isNotEmpty(numberStr)) {
            int result;
            switch (unitStr) {
                case PX_UNIT:
                    // "px" values pass through dpToPxRounded, so "100px" yields the pixel size of
                    // 100 dp.
                    result = ScreenUtil2.dpToPxRounded((float) Integer.parseInt(numberStr));
                    break;
                case VH_UNIT:
                    // A percentage of screen height: on a 2000-pixel-tall screen, "50vh" gives
                    // 1000.
                    result = (int) (Integer.parseInt(numberStr) / 100f * ScreenUtil2.getScreenHeight());
                    break;
                case RPX_UNIT:
                    // Screen width divided into 750 parts: on a 1080-pixel-wide screen, "375rpx"
                    // gives 540.
                    result = (int) (ScreenUtil2.getScreenWidth() / 750f * Integer.parseInt(numberStr));
                    break;
                default:
                    // unit为空或其他无法识别的单位时，默认为rpx
                    result = (int) (ScreenUtil2.getScreenWidth() / 750f * Integer.parseInt(numberStr));
            }
            return result;
        }
        return 0;
    }

    /**
     * The fragment replaces whatever is in muise_popup_frame, the intercept layout; commit()
     * schedules the transaction rather than running it immediately.
     */
    private void attachWeexFragment() {
        weexFragment = new WeexCommonFragment();
        weexFragment.setTransparentStatusBar(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.muise_popup_frame, weexFragment, "ali_mus_fragment_tag");
        transaction.commit();
    }

    @Override
    public void onDragRelease(boolean slideUp) {
        slideAnimated(slideUp, false);
    }

    /**
     * retainInstance is true only for the initial slide-in from onCreate, where the Weex view's
     * viewport is refreshed at both the start and the end of the animation.
     */
    public void slideAnimated(final boolean slideUp, final boolean retainInstance) {
        ObjectAnimator animator;
        if (slideUp) {
            // A positive translation means the sheet was dragged down, so it returns from there;
            // otherwise it starts fully hidden at popupHeight.
            float startY = interceptLayout.getTranslationY() > 0 ? interceptLayout.getTranslationY() : popupHeight;
            animator = ObjectAnimator.ofFloat(interceptLayout, "translationY", startY, 0.0f);
            animator.setDuration(350);
            if (retainInstance) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Deferred with post so it runs after the animation-start callback has
                        // returned.
                        interceptLayout.post(() -> {
                            UnicornView view = findUnicornView(interceptLayout);
                            if (view != null) {
                                view.updateViewport();
                            }
                        });
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // 动画结束时再更新一次视口
                        UnicornView view = findUnicornView(interceptLayout);
                        if (view != null) {
                            view.updateViewport();
                        }
                    }
                });
            }
        } else {
            // Slides from wherever the sheet is now, including a partly dragged position, to fully
            // hidden.
            animator = ObjectAnimator.ofFloat(interceptLayout, "translationY", interceptLayout.getTranslationY(), popupHeight);
            animator.setDuration(350);
        }
        animator.start();
        // Added after start(); it still fires because onAnimationEnd comes 350 ms later. On
        // slide-out it finishes without a system transition; on slide-in it marks the page ready
        // and replays any queued config.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!slideUp) {
                    finish();
                    overridePendingTransition(0, 0);
                } else {
                    pageReady = true;
                    if (pendingConfig != null) {
                        applyPopupConfig(pendingConfig);
                    }
                }
            }
        });
    }

    /**
     * Follows only the first child at each level, so a UnicornView in a later sibling is not
     * found; returns null if that chain ends at something else.
     */
    private UnicornView findUnicornView(View view) {
        if (view instanceof UnicornView) {
            return (UnicornView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() > 0) {
                return findUnicornView(group.getChildAt(0));
            }
        }
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindEvents(String disablePan) {
        // rootContainer is the mask around the sheet. A tap there either invokes the page's
        // intercept callback, kept alive for reuse, or closes the popup.
        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interceptScroll && callback != null) {
                    callback.invokeAndKeepAlive();
                } else {
                    onDragRelease(false);
                }
            }
        });

        // An empty listener makes the sheet clickable, so taps inside it are consumed and never
        // reach the mask's close handler.
        interceptLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Only a case-insensitive "true" disables dragging; null or any other value leaves it on.
        boolean draggable = !"true".equalsIgnoreCase(disablePan);
        interceptLayout.setDisablePan(!draggable);
        // With dragging off, the fragment's gesture and scroll events are never routed to the
        // layout.
        if (!draggable) {
            return;
        }
        boolean domMode = "dom".equalsIgnoreCase(getIntent().getStringExtra("weex_mode"));
        // 由拦截布局监听Fragment中的手势和滚动事件
        weexFragment.setGestureListener(interceptLayout);
        weexFragment.setScrollListener(interceptLayout);
        // Weex mode "dom" selects CHILD_FIRST; every other value, including a missing extra,
        // selects PARENT_FIRST.
        interceptLayout.initEventConsume(domMode ? PopupInterceptLayout.EventConsumeType.CHILD_FIRST : PopupInterceptLayout.EventConsumeType.PARENT_FIRST, this);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callback != null) {
            callback.release();
        }
        // When destroyed without finishing, for example by a configuration change, close() still
        // starts the slide-out animation.
        if (!isFinishing()) {
            close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results reach the Weex instance only once the fragment has one; results arriving earlier
        // are dropped.
        if (weexFragment != null && weexFragment.getInstance() != null) {
            weexFragment.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean isPageTrackEnable() {
        return false;
    }

    public void close() {
        onDragRelease(false);
    }

    /**
     * Fragment的事件回调
     */
    public void dispatchFragmentEvent(String event, int errorCode, int resultCode, String msg, boolean isForever) {
        if (weexFragment != null) {
            weexFragment.onImageLoadFailed(event, errorCode, resultCode, msg, isForever);
        }
    }

    /**
     * Forwards the arguments unchanged to the fragment's onImageLoaded.
     */
    public void notifyFragment(String event, boolean isSuccess) {
        if (weexFragment != null) {
            weexFragment.onImageLoaded(event, isSuccess);
        }
    }

    /**
     * Runs applyPopupConfigWithCallback with no completion callback; the queued config is replayed
     * through this path.
     */
    public void applyPopupConfig(JSONObject param) {
        applyPopupConfigWithCallback(param, null);
    }

    /**
     * Before the slide-in ends, only the config is queued and cb is not kept, so the replay runs
     * without it. An unchanged height returns early without calling cb, and a parse failure is
     * printed and swallowed.
     */
    public void applyPopupConfigWithCallback(JSONObject param, MUSCallback cb) {
        if (!pageReady) {
            pendingConfig = param;
            return;
        }
        try {
            String height = param.getString("height");
            // getIntValue gives 0 when duration is absent, so the change then happens at once.
            int duration = param.getIntValue("duration");
            boolean hasBounce = TextUtils.equals("bounce", param.getString("style"));

            String[] splitStr = splitNumberAndUnit(height);
            int newHeight = parseHeightPixels(splitStr[0], splitStr[1]);
            // A missing height parses to 0 and is applied like any other value.
            newHeight = Math.min(newHeight, ScreenUtil2.getScreenHeight());
            // 若高度传入100vh,设置弹窗展示为全屏（状态栏高度+屏幕高度）
            if (TextUtils.equals(height, "100vh")) {
                int screenHeight = ScreenUtil2.getScreenHeight();
                newHeight = screenHeight + ScreenUtil2.getStatusBarHeight();
            }
            if (newHeight == popupHeight) {
                return;
            }
            // 改变高度的同时，修改translation使界面不动
            ViewGroup.LayoutParams params = interceptLayout.getLayoutParams();
            params.height = newHeight;
            interceptLayout.setLayoutParams(params);
            // Example: growing from 800 to 1200 pixels sets translationY to 400, which the
            // animation below brings back to 0; shrinking gives a negative start.
            interceptLayout.setTranslationY(newHeight - popupHeight);

            AnimatorSet animatorSet = new AnimatorSet();
            // 50 dp of overshoot, used only by the bounce.
            int blinkDistance = ScreenUtil2.dpToPxRounded(50.0F);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(interceptLayout, "translationY", newHeight - popupHeight, 0);
            animatorSet.play(translateY);
            if (hasBounce) {
                ObjectAnimator scaleY;
                if (newHeight > popupHeight) {
                    // Five evenly spaced keyframes hold scale 1 for the first half, peak at three
                    // quarters, then return. For newHeight 1000 and a 150-pixel overshoot, the
                    // peak is 1.15 when growing and 0.85 when shrinking.
                    scaleY = ObjectAnimator.ofFloat(interceptLayout, "scaleY", 1, 1, 1, ((newHeight + blinkDistance) * 1f) / newHeight, 1);
                } else {
                    scaleY = ObjectAnimator.ofFloat(interceptLayout, "scaleY", 1, 1, 1, ((newHeight - blinkDistance) * 1f) / newHeight, 1);
                }
                // Pivot at the screen height, so the scale is anchored at or below the sheet's
                // bottom edge rather than at its centre.
                interceptLayout.setPivotY(ScreenUtil2.getScreenHeight());
                // play(translateY) again returns a builder for the same node, so both animators
                // run together.
                animatorSet.play(translateY).with(scaleY);
            }
            animatorSet.setDuration(duration);
            if (cb != null) {
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        cb.invoke("end");
                    }
                });
            }
            animatorSet.start();

            // Updated as soon as the animation starts, not at its end, so a second request made
            // mid-animation measures from the new height.
            popupHeight = newHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void interceptScrollEvent(boolean intercept, MUSCallback cb) {
        // The previous callback is released before it is replaced, so only one is held at a time.
        if (callback != null) {
            callback.release();
        }
        interceptScroll = intercept;
        callback = cb;
        interceptLayout.setInterceptScrollEvent(intercept, cb);
    }
}
