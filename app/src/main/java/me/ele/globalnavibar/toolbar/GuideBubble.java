/*
 * Shows a guide bubble, or a compact snackbar-style bar, under the toolbar's ding image that
 * invites the user to add the current channel, and removes it on close, on tap or after a timeout.
 * showDelayed posts to the anchor view. showBubble then picks the snackbar or bubble path from the
 * style code. Each path inflates its own layout, fills text and image from the passed info or the
 * static config, and hands off to attachBubble for placement, tracking and dismissal. All config
 * lives in static fields that the setters fill and clear() wipes whenever a bubble goes away, so
 * each show needs fresh config or it falls back to built-in defaults.
 */
package me.ele.globalnavibar.toolbar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieComposition;
import com.alibaba.fastjson.JSONObject;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.globalnavibar.ding.DingManager;
import me.ele.globalnavibar.ding.DingState;
import me.ele.globalnavibar.util.GlobalNaviBarLog;
import me.ele.homepage.view.lottie.LottieLoadCallback;
import me.ele.homepage.view.lottie.LottieView;

/**
 * All state is static, so every call shares one set of config fields.
 */
public class GuideBubble {
    public static final String TAG = "GNBGuideBubble";
    /**
     * Style code used for types 2 and 3: "3" selects the snackbar, "2" the gif/lottie bubble, and
     * anything else the plain bubble.
     */
    public static String defaultStyleCode;
    /**
     * First-visit config for the static-picture bubble, read for MainTitle, SecondaryTitle, EgPic,
     * Lottie and ButtonTitle; actionFirstDynamicInfo carries the same keys and is used instead
     * when the style is gif.
     */
    public static JSONObject actionFirstInfo;
    /**
     * Repeat-visit config; only its Title key is read, and repeatDynamicInfo takes its place in
     * gif style.
     */
    public static JSONObject actionRepeatInfo;
    /**
     * Style strings passed to the trackers: defaultBubbleStyle unless the style code picks
     * snackbar or gif, which use snackbarBubbleStyle or gifBubbleStyle.
     */
    public static String defaultBubbleStyle;
    public static JSONObject actionFirstDynamicInfo;
    public static JSONObject repeatDynamicInfo;
    public static String gifBubbleStyle;
    /**
     * Snackbar-mode configs: the first-visit one supplies firstVisitText and ButtonTitle, the
     * repeat one only Title.
     */
    public static JSONObject snackbarFirstInfo;
    public static JSONObject snackbarRepeatInfo;
    public static String snackbarBubbleStyle;

    // type: 1 官方权益，2 内容添加，3 首次来访
    public static void showDelayed(final View view, final JSONObject info, final String dingChannel, final String pid, long delayMillis, final int type) {
        // A null anchor is ignored; otherwise the show runs on the anchor's message queue after
        // delayMillis.
        if (view == null) {
            return;
        }

        // The lambda captures view, info, type and pid; attachment is checked only when it runs,
        // because the view may have been detached during the delay.
        view.postDelayed(() -> showBubble(view, info, type, pid), delayMillis);
    }

    /**
     * Runs the chosen path inside a catch-all, so any exception while building or attaching the
     * bubble ends the attempt without reaching the caller.
     */
    private static void showBubble(View view, JSONObject info, final int type, String pid) {
        try {
            if (!view.isAttachedToWindow()) {
                return;
            }

            if (isSnackbar(info, type)) {
                // Snackbar 模式
                showSnackbarBubbleInner(view, info, pid, type);
            } else {
                // 气泡模式
                showGuideBubbleInner(view, info, pid, type);
            }
        } catch (Throwable t) {
            Log.getStackTraceString(t);
        }
    }

    /**
     * Snackbar and gif both come from the one style code returned by getStyleCode, so they can
     * never both be true.
     */
    private static boolean isSnackbar(JSONObject info, final int type) {
        return "3".equals(getStyleCode(info, type));
    }

    private static boolean isGif(JSONObject info, final int type) {
        return "2".equals(getStyleCode(info, type));
    }

    /**
     * Types 2 and 3 share the static defaultStyleCode; type 1 reads styleCode from the info's
     * extInfo object. A null info, a missing extInfo or any other type yields an empty string,
     * which matches neither "2" nor "3" and so means the plain bubble. Example: type 1 with
     * extInfo {styleCode:"2"} gives the gif style.
     */
    private static String getStyleCode(JSONObject info, final int type) {
        if (type == 3 || type == 2) {
            return defaultStyleCode;
        } else if (type == 1 && info != null && info.getJSONObject("extInfo") != null) {
            return info.getJSONObject("extInfo").getString("styleCode");
        }
        return "";
    }

    /**
     * Builds the large bubble: it skips a channel already subscribed, inflates the full layout,
     * then fills it per type. Types other than 1, 2 and 3, or type 1 whose dingRightType is
     * neither coupon nor CHD, inflate the view but never attach it.
     */
    public static void showGuideBubbleInner(View view, JSONObject info, String pid, final int type) {
        // type: 1 官方权益，2 内容添加，3 首次来访
        GlobalNaviBarLog.info(TAG, "showGuideBubbleInner, type=" + type);

        // 判断是否已订阅
        DingState dingState = DingManager.getInstance().getDingState(pid);
        // A null state counts as not subscribed, so the bubble still shows.
        if (dingState != null && dingState.isDing()) {
            GlobalNaviBarLog.info(TAG, "showGuideBubbleInner, ding state is true, return");
            return;
        }

        // Inflating with a null root leaves the view parentless, which attachBubble requires;
        // child layout params still come from the layout file, so the ConstraintLayout casts on
        // imageWrapper rely on it sitting directly in a ConstraintLayout there.
        final View bubbleView = LayoutInflater.from(view.getContext()).inflate(R.layout.gnb_ding_guide_bubble, null);
        final TextView title = bubbleView.findViewById(R.id.title);
        final TextView subTitle = bubbleView.findViewById(R.id.sub_title);
        final TextView dingBtn = bubbleView.findViewById(R.id.add_btn);
        final View closeBtn = bubbleView.findViewById(R.id.close);
        final View imageWrapper = bubbleView.findViewById(R.id.image_wrapper);
        final ImageView image = bubbleView.findViewById(R.id.image);
        final LottieView lottieView = bubbleView.findViewById(R.id.lottie_view);

        // 首次来访
        if (type == 3) {

            // Built-in texts and assets used when no config is set.
            String t = "添加频道至首页";
            String st = "下次可在首页快速访问";
            String csImgUrl = "https://cdn.example/static/guide/bubble.png";
            String cslottie = "https://cdn.example/static/guide/bubble.json";

            String buttonTitle = "添至首页";

            // Gif style reads the dynamic config, otherwise the static one; both are read with the
            // same keys.
            JSONObject config = null;
            if (isGif(info, type)) {
                config = actionFirstDynamicInfo;
            } else {
                config = actionFirstInfo;
            }

            // Every field is taken from config and each empty or missing one falls back to its
            // default, so a partial config mixes its own values with default ones.
            if (config != null) {
                t = config.getString("MainTitle");
                st = config.getString("SecondaryTitle");
                csImgUrl = config.getString("EgPic");
                cslottie = config.getString("Lottie");
                buttonTitle = config.getString("ButtonTitle");

                if (TextUtils.isEmpty(t)) {
                    t = "添加频道至首页";
                }
                if (TextUtils.isEmpty(st)) {
                    st = "下次可在首页快速访问";
                }
                if (TextUtils.isEmpty(csImgUrl)) {
                    csImgUrl = "https://cdn.example/static/guide/bubble.png";
                }
                if (TextUtils.isEmpty(cslottie)) {
                    cslottie = "https://cdn.example/static/guide/bubble.json";
                }
                if (TextUtils.isEmpty(buttonTitle)) {
                    buttonTitle = "添至首页";
                }
            }

            title.setText(t);
            subTitle.setText(st);
            subTitle.setTextColor(Color.WHITE);
            dingBtn.setText(buttonTitle);

            // Lottie path: a 125dp square wrapper with 17dp side margins and an extra 29dp bottom
            // margin, the button forced visible and the static image hidden. cslottie is never
            // empty here because of the fallbacks, so gif style always takes this branch.
            if (isGif(info, type) && !TextUtils.isEmpty(cslottie)) {
                final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageWrapper.getLayoutParams();
                lp.width = ScreenUtil2.dpToPxRounded(125.0F);
                lp.height = ScreenUtil2.dpToPxRounded(125.0F);
                lp.leftMargin = ScreenUtil2.dpToPxRounded(17.0F);
                lp.rightMargin = ScreenUtil2.dpToPxRounded(17.0F);
                lp.bottomMargin = ScreenUtil2.dpToPxRounded(29.0F);
                imageWrapper.setLayoutParams(lp);

                // lottie
                dingBtn.setVisibility(View.VISIBLE);

                image.setVisibility(View.GONE);
                lottieView.setVisibility(View.VISIBLE);

                loadLottie(lottieView, cslottie);
            } else {
                // Static path sizes the wrapper the same way but keeps the layout's own bottom
                // margin and visibilities before loading csImgUrl.
                final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageWrapper.getLayoutParams();
                lp.width = ScreenUtil2.dpToPxRounded(125.0F);
                lp.height = ScreenUtil2.dpToPxRounded(125.0F);
                lp.leftMargin = ScreenUtil2.dpToPxRounded(17.0F);
                lp.rightMargin = ScreenUtil2.dpToPxRounded(17.0F);
                imageWrapper.setLayoutParams(lp);
                loadImage(csImgUrl, image);
            }

            // Title and subtitle are joined as the tracking title; the last argument false keeps
            // the fixed left margin.
            attachBubble(view, bubbleView, closeBtn, type, pid, info, t + st, false);
        } else if (type == 2) {
            // The repeat bubble shows a single line of text; gif style only changes which config
            // supplies it.
            JSONObject config = null;
            if (isGif(info, type)) {
                config = repeatDynamicInfo;
            } else {
                config = actionRepeatInfo;
            }

            String repeatContent = "您经常访问该频道，建议添加频道至首页，下次可在首页快速访问";
            if (config != null && !TextUtils.isEmpty(config.getString("Title"))) {
                repeatContent = config.getString("Title");
            }

            title.setText(repeatContent);
            // Padding converted from dp: 8dp left, 30dp right, 10dp bottom and no top.
            title.setPadding(ScreenUtil2.dpToPxRounded(8.0F), 0, ScreenUtil2.dpToPxRounded(30.0F), ScreenUtil2.dpToPxRounded(10.0F));

            // Gone subTitle
            subTitle.setVisibility(View.GONE);

            // Gone image
            imageWrapper.setVisibility(View.GONE);

            // Gone btn
            dingBtn.setVisibility(View.GONE);

            // The repeat text itself serves as the tracking title.
            attachBubble(view, bubbleView, closeBtn, type, pid, info, repeatContent, false);
        } else if (type == 1 && info != null && "coupon".equals(info.getString("dingRightType"))) {
            // 官方权益
            if (TextUtils.isEmpty(info.getString("title"))
                    || TextUtils.isEmpty(info.getString("subTitle"))
                    || TextUtils.isEmpty(info.getString("barButtonText"))) {
                // Type 1 needs all three texts from the info; a missing one drops the bubble with
                // no log.
                return;
            }

            // The image key depends on style: pic for the static bubble, dynamicIcon for gif; a
            // missing one also drops the bubble.
            if (!isGif(info, type)) {
                if (TextUtils.isEmpty(info.getString("pic"))) {
                    return;
                }
            } else {
                if (TextUtils.isEmpty(info.getString("dynamicIcon"))) {
                    return;
                }
            }

            title.setText(info.getString("title"));
            subTitle.setText(info.getString("subTitle"));
            subTitle.setTextColor(Color.WHITE);
            dingBtn.setText(info.getString("barButtonText"));

            // Same lottie layout as the first-visit gif case, but the animation comes from the
            // info's dynamicIcon.
            if (isGif(info, type) && !TextUtils.isEmpty(info.getString("dynamicIcon"))) {
                final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageWrapper.getLayoutParams();
                lp.width = ScreenUtil2.dpToPxRounded(125.0F);
                lp.height = ScreenUtil2.dpToPxRounded(125.0F);
                lp.leftMargin = ScreenUtil2.dpToPxRounded(17.0F);
                lp.rightMargin = ScreenUtil2.dpToPxRounded(17.0F);
                lp.bottomMargin = ScreenUtil2.dpToPxRounded(29.0F);
                imageWrapper.setLayoutParams(lp);

                // lottie
                dingBtn.setVisibility(View.VISIBLE);

                image.setVisibility(View.GONE);
                lottieView.setVisibility(View.VISIBLE);

                loadLottie(lottieView, info.getString("dynamicIcon"));
            } else {
                // Static layout with the info's pic, keeping the layout's bottom margin.
                final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageWrapper.getLayoutParams();
                lp.width = ScreenUtil2.dpToPxRounded(125.0F);
                lp.height = ScreenUtil2.dpToPxRounded(125.0F);
                lp.leftMargin = ScreenUtil2.dpToPxRounded(17.0F);
                lp.rightMargin = ScreenUtil2.dpToPxRounded(17.0F);
                imageWrapper.setLayoutParams(lp);

                loadImage(info.getString("pic"), image);
            }

            // Tracking title is the info's title followed by its subtitle.
            attachBubble(view, bubbleView, closeBtn, type, pid, info, info.getString("title") + info.getString("subTitle"), false);
        } else if (type == 1 && info != null && "CHD".equals(info.getString("dingRightType"))) {
            // 官方权益
            if (TextUtils.isEmpty(info.getString("title"))
                    || TextUtils.isEmpty(info.getString("subTitle"))
                    || TextUtils.isEmpty(info.getString("barButtonText"))) {
                return;
            }

            if (!isGif(info, type)) {
                if (TextUtils.isEmpty(info.getString("pic"))) {
                    return;
                }
            } else {
                if (TextUtils.isEmpty(info.getString("dynamicIcon"))) {
                    return;
                }
            }

            // In bubble mode a CHD right renders exactly like a coupon right; only the snackbar
            // path styles the two differently.
            title.setText(info.getString("title"));
            subTitle.setText(info.getString("subTitle"));
            subTitle.setTextColor(Color.WHITE);
            dingBtn.setText(info.getString("barButtonText"));

            if (isGif(info, type) && !TextUtils.isEmpty(info.getString("dynamicIcon"))) {
                final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageWrapper.getLayoutParams();
                lp.width = ScreenUtil2.dpToPxRounded(125.0F);
                lp.height = ScreenUtil2.dpToPxRounded(125.0F);
                lp.leftMargin = ScreenUtil2.dpToPxRounded(17.0F);
                lp.rightMargin = ScreenUtil2.dpToPxRounded(17.0F);
                lp.bottomMargin = ScreenUtil2.dpToPxRounded(29.0F);
                imageWrapper.setLayoutParams(lp);

                // lottie
                dingBtn.setVisibility(View.VISIBLE);

                image.setVisibility(View.GONE);
                lottieView.setVisibility(View.VISIBLE);

                loadLottie(lottieView, info.getString("dynamicIcon"));
            } else {
                final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageWrapper.getLayoutParams();
                lp.width = ScreenUtil2.dpToPxRounded(125.0F);
                lp.height = ScreenUtil2.dpToPxRounded(125.0F);
                lp.leftMargin = ScreenUtil2.dpToPxRounded(17.0F);
                lp.rightMargin = ScreenUtil2.dpToPxRounded(17.0F);
                imageWrapper.setLayoutParams(lp);

                loadImage(info.getString("pic"), image);
            }

            // Same attach call as the coupon case, with the info's title and subtitle as the
            // tracking title.
            attachBubble(view, bubbleView, closeBtn, type, pid, info, info.getString("title") + info.getString("subTitle"), false);
        }
    }

    /**
     * Builds the compact bar from the lite layout with the same subscription check as the bubble
     * path. Types 2 and 3 hide the icon. Type 1 requires titleSnackbar, imageSnackbar and
     * barButtonText and shows the icon over a background chosen by dingRightType. Only type 1
     * passes snackbar=true to attachBubble, which changes its left margin.
     */
    public static void showSnackbarBubbleInner(View view, JSONObject info, String pid, final int type) {
        // type: 1 官方权益，2 内容添加，3 首次来访
        GlobalNaviBarLog.info(TAG, "showGuideBubbleSnackbarInner, type=" + type);

        // 判断是否已订阅
        DingState dingState = DingManager.getInstance().getDingState(pid);
        if (dingState != null && dingState.isDing()) {
            GlobalNaviBarLog.info(TAG, "showGuideBubbleSnackbarInner, ding state is true, return");
            return;
        }

        View bubbleView = LayoutInflater.from(view.getContext()).inflate(R.layout.gnb_ding_guide_bubble_lite, null);

        final ImageView pic = bubbleView.findViewById(R.id.icon_img);
        View closeBtn = bubbleView.findViewById(R.id.close_sb_img);
        TextView dingBtn = bubbleView.findViewById(R.id.addding_btn);
        TextView title = bubbleView.findViewById(R.id.message_tv);

        if (type == 3) {
            String t = "添加频道至首页，下次可以在首页快速访问";
            String buttonTitle = "添至首页";
            JSONObject config = null;

            config = snackbarFirstInfo;
            if (config != null) {
                // Both values come from snackbarFirstInfo, and an empty one falls back to its
                // default.
                t = config.getString("firstVisitText");
                buttonTitle = snackbarFirstInfo.getString("ButtonTitle");

                if (TextUtils.isEmpty(t)) {
                    t = "添加频道至首页，下次可以在首页快速访问";
                }
                if (TextUtils.isEmpty(buttonTitle)) {
                    buttonTitle = "添至首页";
                }
            }
            title.setText(t);
            title.setTextColor(Color.WHITE);
            dingBtn.setText(buttonTitle);

            // The first-visit bar is text and button only.
            pic.setVisibility(View.GONE);

            attachBubble(view, bubbleView, closeBtn, type, pid, info, t, false);
        } else if (type == 2) {
            JSONObject config = null;
            config = snackbarRepeatInfo;

            String repeatContent = "您经常访问该频道，建议添加频道至首页，下次可在首页快速访问";
            if (config != null && !TextUtils.isEmpty(config.getString("Title"))) {
                repeatContent = config.getString("Title");
            }

            title.setText(repeatContent);

            // With the button gone, the close button gets a 10dp bottom margin; the cast needs the
            // close button's parent in the lite layout to be a LinearLayout.
            dingBtn.setVisibility(View.GONE);

            pic.setVisibility(View.GONE);

            LinearLayout.LayoutParams lp;
            lp = (LinearLayout.LayoutParams) closeBtn.getLayoutParams();
            lp.bottomMargin= ScreenUtil2.dpToPxRounded(10.0F);
            closeBtn.setLayoutParams(lp);

            attachBubble(view, bubbleView, closeBtn, type, pid, info, repeatContent, false);
        } else if (type == 1 && info != null && "coupon".equals(info.getString("dingRightType"))) {
            if (TextUtils.isEmpty(info.getString("titleSnackbar"))
                    || TextUtils.isEmpty(info.getString("imageSnackbar"))
                    || TextUtils.isEmpty(info.getString("barButtonText"))) {
                return;
            }

            title.setText(info.getString("titleSnackbar"));
            dingBtn.setText(info.getString("barButtonText"));

            // Coupon and CHD differ only in the background drawable set behind the loaded icon.
            pic.setBackgroundResource(R.drawable.ding_channel_redpackt_bg);
            loadImage(info.getString("imageSnackbar"), pic);

            // true gives the snackbar its computed left margin instead of the fixed 68dp.
            attachBubble(view, bubbleView, closeBtn, type, pid, info, info.getString("titleSnackbar"), true);
        } else if (type == 1 && info != null && "CHD".equals(info.getString("dingRightType"))) {
            if (TextUtils.isEmpty(info.getString("titleSnackbar"))
                    || TextUtils.isEmpty(info.getString("imageSnackbar"))
                    || TextUtils.isEmpty(info.getString("barButtonText"))) {
                return;
            }

            title.setText(info.getString("titleSnackbar"));
            dingBtn.setText(info.getString("barButtonText"));

            pic.setBackgroundResource(R.drawable.ding_channel_dou_bg);
            loadImage(info.getString("imageSnackbar"), pic);

            attachBubble(view, bubbleView, closeBtn, type, pid, info, info.getString("titleSnackbar"), true);
        }

    }

    /**
     * Label passed to the trackers: types 1 and 3 pick snackbar, gif or plain variants from the
     * style code; type 2 has one label whatever the style; any other type gives an empty string.
     */
    private static String getBubbleType(JSONObject info, final int type) {
        String bt = "";
        if (type == 1) {
            // 官方权益
            if (isSnackbar(info, type)) {
                bt = "EquityDingBubbleSnackbar";
            } else if (isGif(info, type)) {
                bt = "EquityDingBubbleGif";
            } else {
                bt = "EquityDingBubble";
            }
        } else if (type == 2) {
            // 内容添加
            bt = "ActionDingRepeatBubbleTotal";
        } else if (type == 3) {
            // 首次来访
            if (isSnackbar(info, type)) {
                bt = "ActionDingFirstBubbleSnackbar";
            } else if (isGif(info, type)) {
                bt = "ActionDingFirstBubbleGif";
            } else {
                bt = "ActionDingFirstBubble";
            }
        }
        return bt;
    }

    /**
     * Places the bubble in the activity's content frame under the toolbar's ding image, then wires
     * show, close, add and timeout handling. It returns early unless the anchor is a GNBToolbar
     * holding a ding image, the content frame exists, and bubbleView has no parent yet.
     */
    private static void attachBubble(final View anchor, final View bubbleView, final View closeBtn, final int type, final String pid, final JSONObject adInfo, final String adTitle, final boolean snackbar) {
        try {
            if (!(anchor instanceof GNBToolbar)) {
                return;
            }

            final GNBToolbar toolbar = (GNBToolbar) anchor;
            final View dingImg = toolbar.findViewById(R.id.ding_img);
            if (dingImg == null) {
                return;
            }
            // The ding image's context is cast to Activity, so the toolbar must be inflated with
            // an Activity context; a failed cast ends in the outer catch.
            final Activity activity = (Activity) dingImg.getContext();
            FrameLayout content = activity.getWindow().getDecorView().findViewById(android.R.id.content);

            ViewParent vp = bubbleView.getParent();
            if (content == null || vp != null) {
                return;
            }

            // The style is picked with the same style-code checks as the show paths, snackbar
            // taking precedence over gif.
            String style = defaultBubbleStyle;
            if (isSnackbar(adInfo, type)) {
                style = snackbarBubbleStyle;
            } else if (isGif(adInfo, type)) {
                style = gifBubbleStyle;
            }
            String bubbleType = getBubbleType(adInfo, type);

            // Both tracks are built once and reused for exposure and click; the close track calls
            // getBubbleType again, which yields the same label as bubbleType.
            final JSONObject addDingTrack = GuideTracker.buildAddDingTrack(true, type, pid, adInfo, adTitle, style, bubbleType);
            final JSONObject closeTrack = GuideTracker.buildCloseDingTrack(true, type, pid, adInfo, adTitle, style, getBubbleType(adInfo, type));

            final FrameLayout parentLayout = content;
            // Timeout removal: it detaches the view, drops the toolbar's bubble listener and
            // resets all static config through clear().
            final Runnable dismissTask = new Runnable() {
                @Override
                public void run() {
                    parentLayout.removeView(bubbleView);
                    toolbar.clearOnDingClickListenerForBubble();
                    clear();
                }
            };

            // Runs again every 200ms on the ding image until it has window focus, so the bubble is
            // only added to a focused window.
            final Runnable showTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        if (dingImg.hasWindowFocus()) {
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                            lp.gravity = Gravity.TOP | Gravity.END;

                            Rect rect = new Rect();
                            dingImg.getGlobalVisibleRect(rect);

                            // Right margin = screen width − ding right edge − 29dp. Example: width
                            // 1080px, rect.right 900, 29dp at 3x density = 87px gives 93px, so
                            // with END gravity the bubble's right edge is at 987px, 29dp past the
                            // ding image.
                            int margin = ScreenUtil2.getScreenWidth() - rect.right - ScreenUtil2.dpToPxRounded(29.0F);

                            // 两种模式 左右的 margin 不同
                            lp.leftMargin = snackbar ? margin : ScreenUtil2.dpToPxRounded(68.0F);
                            // Top sits 5dp below the ding image, e.g. rect.bottom 200 at 3x gives
                            // 215px; a non-snackbar left margin is a fixed 68dp, 204px at 3x.
                            lp.topMargin = rect.bottom + ScreenUtil2.dpToPxRounded(5.0F);
                            lp.rightMargin = margin;
                            // Show feedback and both exposures are sent only once the view is
                            // actually added.
                            parentLayout.addView(bubbleView, lp);

                            // 营销回传
                            GuideTracker.sendFeedback(adInfo, "AdShow");

                            // 曝光埋点
                            GuideTracker.exposeTrack(bubbleView, closeTrack);
                            GuideTracker.exposeTrack(bubbleView, addDingTrack);

                            // A tap anywhere on the bubble is forwarded to the toolbar's ding
                            // component when it exists.
                            bubbleView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    View compDing = toolbar.getCompDing();
                                    if (compDing != null) {
                                        compDing.performClick();
                                    }
                                }
                            });
                            // The toolbar's ding click is routed here while the bubble is up; a
                            // json with onlyRemove true takes the bubble down without subscribing.
                            toolbar.setOnDingClickListenerForBubble(new GNBToolbar.ItemClickListener() {
                                @Override
                                public void onItemClick(JSONObject json) {
                                    if (json != null && json.getBooleanValue("onlyRemove")) {
                                        // 只删除气泡不添加
                                        MainHandler2.UiHandler.removeCallbacks(dismissTask);
                                        parentLayout.removeView(bubbleView);
                                        toolbar.clearOnDingClickListenerForBubble();
                                        clear();
                                        return;
                                    }
                                    // The info's receiveParams goes with the subscribe request;
                                    // with no info an empty string is sent.
                                    if (adInfo != null) {
                                        DingManager.getInstance().dingWithParams(anchor.getContext(),
                                                pid, adInfo.getString("receiveParams"));
                                    } else {
                                        DingManager.getInstance().dingWithParams(anchor.getContext(), pid, "");
                                    }

                                    // 营销回传
                                    GuideTracker.sendFeedback(adInfo, "AdClick");

                                    // 点击埋点
                                    GuideTracker.clickTrack(bubbleView, addDingTrack);

                                    // 气泡消失
                                    MainHandler2.UiHandler.removeCallbacks(dismissTask);
                                    // The pending timeout is cancelled before removal so it does
                                    // not run clear() a second time later.
                                    parentLayout.removeView(bubbleView);
                                    toolbar.clearOnDingClickListenerForBubble();
                                    clear();
                                }
                            });
                        } else {
                            // Not focused yet: the same task is scheduled again on the ding image.
                            dingImg.postDelayed(this, 200);
                        }
                    } catch (Throwable t){

                    }
                }
            };

            // The first attempt runs synchronously; the close handler and timeout below are set up
            // even while showing is still pending.
            showTask.run();

            // Close sends AdClose feedback and the close click track, then removes the bubble the
            // same way the timeout does.
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 营销回传
                    GuideTracker.sendFeedback(adInfo, "AdClose");

                    // 点击埋点
                    GuideTracker.clickTrack(bubbleView, closeTrack);

                    // 气泡消失
                    MainHandler2.UiHandler.removeCallbacks(dismissTask);
                    parentLayout.removeView(bubbleView);
                    toolbar.clearOnDingClickListenerForBubble();
                    clear();
                }
            });

            // Type 1 reads stayTime seconds from the info; a missing, zero or negative value keeps
            // 10. For example, stayTime 6 posts the dismissal at 6000ms.
            if (type == 1) {
                long stayTime = 10;
                // 权益气泡按时间消失
                if (adInfo != null && adInfo.getInteger("stayTime") != null && adInfo.getIntValue("stayTime") > 0) {
                    stayTime = adInfo.getIntValue("stayTime");
                }
                // stayTime is a long, so the millisecond product is computed in long arithmetic.
                MainHandler2.UiHandler.postDelayed(dismissTask, stayTime * 1000);
            } else {
                // 其他气泡固定 10 秒后消失
                MainHandler2.UiHandler.postDelayed(dismissTask, 10 * 1000);
            }
        } catch (Throwable t) {

        }
    }

    /**
     * The setters only store the value; clear() wipes them after any dismissal, so they must be
     * called again before the next show.
     */
    public static void setDefaultStyleCode(String styleCode) {
        defaultStyleCode = styleCode;
    }

    public static void setActionFirstInfo(JSONObject json) {
        actionFirstInfo = json;
    }

    public static void setActionRepeatInfo(JSONObject json) {
        actionRepeatInfo = json;
    }

    public static void setDefaultBubbleStyle(String style) {
        defaultBubbleStyle = style;
    }

    public static void setActionFirstDynamicInfo(JSONObject json) {
        actionFirstDynamicInfo = json;
    }

    public static void setRepeatDynamicInfo(JSONObject json) {
        repeatDynamicInfo = json;
    }

    public static void setGifBubbleStyle(String style) {
        gifBubbleStyle = style;
    }

    public static void setSnackbarFirstInfo(JSONObject json) {
        snackbarFirstInfo = json;
    }

    public static void setSnackbarRepeatInfo(JSONObject json) {
        snackbarRepeatInfo = json;
    }

    public static void setSnackbarBubbleStyle(String style) {
        snackbarBubbleStyle = style;
    }

    /**
     * Resets every static config field to null; after this getStyleCode returns null for types 2
     * and 3, which matches neither style, so the plain bubble with built-in text is used.
     */
    public static void clear() {
        defaultStyleCode = null;
        actionFirstInfo = null;
        actionRepeatInfo = null;
        defaultBubbleStyle = null;
        actionFirstDynamicInfo = null;
        repeatDynamicInfo = null;
        gifBubbleStyle = null;
        snackbarFirstInfo = null;
        snackbarRepeatInfo = null;
        snackbarBubbleStyle = null;
    }

    /**
     * Loads the url through the image loader and sets the bitmap on success; on failure the
     * ImageView keeps whatever it already showed.
     */
    private static void loadImage(String url, final ImageView target) {
        EleImageLoader.load(ImageUrlBuilder.of(url))
                .callback(new ImageLoadListener() {

                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        super.onSuccess(drawable);
                        if (drawable != null) {
                            Bitmap bitmap = drawable.getBitmap();
                            target.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                    }
                })
                .execute();
    }

    /**
     * Auto-play is set before load so the animation starts once the composition arrives;
     * transformContent passes the url through unchanged.
     */
    private static void loadLottie(LottieView view, String lottieUrl) {
        view.setAutoPlay(true);
        view.load(lottieUrl, new LottieLoadCallback() {
            @Override
            public String transformContent(LottieView lottieView, String url) {
                return url;
            }

            @Override
            public void onLoaded(LottieView view, LottieComposition composition) {
                view.setComposition(composition);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(LottieView view, String url) {
                // A failed load stops any animation and hides the lottie view.
                view.cancelAnimation();
                view.setVisibility(View.GONE);
            }
        });
    }
}
