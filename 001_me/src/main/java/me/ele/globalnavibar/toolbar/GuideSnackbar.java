/*
 * Shows a custom Snackbar over the anchor's root view that invites the user to pin a channel to
 * the home page, optionally after a delay. The delayed entry posts to the anchor, checks that it
 * is still attached, then builds the bar. The text comes from the channel's DingState, then from
 * the static overrides set by setGuideTexts, then from the optional JSON config, and each later
 * source replaces the earlier one. The button adds the channel through DingManager. Both the
 * button and the close icon dismiss the bar, clear the static overrides and report a click;
 * showing the bar reports exposure.
 */
package me.ele.globalnavibar.toolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.snackbar.Snackbar;

import me.ele.R;
import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.globalnavibar.ding.DingManager;
import me.ele.globalnavibar.ding.DingState;
import me.ele.globalnavibar.util.NaviLog;

public class GuideSnackbar {

    /**
     * Static and reassigned by each build, so a build whose type is neither 2 nor 3 and that has
     * no config shows whatever text the previous bar left here.
     */
    private static String snackbarText = "钉在首页，更容易找到频道哦！";

    /**
     * 延迟展示弹窗
     */
    public static void a(View anchorView, JSONObject JSONObject, String key, String bizCode, long delayMillis, int type) {
        if (anchorView == null) {
            return;
        }

        anchorView.postDelayed(() -> {
            b(anchorView, JSONObject, bizCode, type);
        }, delayMillis);
    }

    /**
     * Skips the bar if the anchor is no longer attached to a window, and catches any Throwable so
     * an error while building does not propagate out of the posted callback.
     */
    private static void b(View anchorView, JSONObject JSONObject, String bizCode, int type) {
        try {
            if (!anchorView.isAttachedToWindow()) {
                return;
            }

            a(anchorView, JSONObject, bizCode, type);
        } catch (Throwable e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * Override for the type 3 text. When non-empty it wins over the DingState texts. It is set by
     * setGuideTexts and cleared on a button or close tap.
     */
    public static String firstVisitText;

    /**
     * Override for the type 2 text, with the same precedence and lifetime as firstVisitText.
     */
    public static String reVisitText;

    /**
     * Ad info string copied into both tracking payloads; it has the same lifetime as the text
     * overrides.
     */
    public static String alscAdInfos;

    /**
     * Builds and shows the bar at once, without the attachment check the delayed entry does first.
     * The config's stayTime, barIcon and title replace the default duration, icon and text;
     * dingRightType picks the icon background; barButtonText and receiveParams drive the button.
     */
    public static void a(View anchorView, JSONObject JSONObject, String bizCode, int type) {
        // The returned state is used directly, so a state must exist for bizCode.
        DingState dingState = DingManager.getInstance().getDingState(bizCode);
        String imgUrl = dingState.getImgUrl();
        JSONObject guideText = dingState.getGuideText();

        // type 3：首次访问文案；type 2：再次访问文案
        if (guideText != null) {
            if (type == 3) {
                if (TextUtils.isEmpty(firstVisitText)) {
                    snackbarText = guideText.getString("firstVisitText");
                } else {
                    snackbarText = firstVisitText;
                }
            } else if (type == 2) {
                if (TextUtils.isEmpty(reVisitText)) {
                    snackbarText = guideText.getString("reVisitText");
                } else {
                    snackbarText = reVisitText;
                }
            }
        } else {
            // Without server text, a channel name yields a built-in sentence quoting that name,
            // and the revision AB flag switches its wording. With no channel name, snackbarText
            // keeps its previous value.
            if (dingState.channelName != null) {
                if (type == 3) {
                    if (TextUtils.isEmpty(firstVisitText)) {
                        if (DingManager.getInstance().isRevisionAbEnabled()) {
                            snackbarText = "添加「" + dingState.channelName + "」到首页，更容易找到频道哦！";
                        } else {
                            snackbarText = "将「" + dingState.channelName + "」钉在首页，更容易找到频道哦！";
                        }
                    } else {
                        snackbarText = firstVisitText;
                    }
                } else if (type == 2) {
                    if (TextUtils.isEmpty(reVisitText)) {
                        if (DingManager.getInstance().isRevisionAbEnabled()) {
                            snackbarText = "您经常访问「" + dingState.channelName + "」，建议添加至首页更容易找到哦！";
                        } else {
                            snackbarText = "您经常访问「" + dingState.channelName + "」，建议钉在首页更容易找到哦！";
                        }
                    } else {
                        snackbarText = reVisitText;
                    }
                }
            }
        }

        // The default is 6 s = 6000 ms. With a config, stayTime is in seconds, e.g. stayTime 5
        // gives 5000 ms. A missing stayTime gives 0, since getIntValue returns 0 for absent keys,
        // and 0 is Snackbar's LENGTH_LONG constant.
        int durationTime = 6 * 1000;
        if (JSONObject != null) {
            durationTime = JSONObject.getIntValue("stayTime") * 1000;
            imgUrl = JSONObject.getString("barIcon");
            // The config title replaces any text chosen above, even when absent, in which case the
            // text becomes null.
            snackbarText = JSONObject.getString("title");
        }

        Context context = anchorView.getContext();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; it is attached to the Snackbar layout a few steps below.
        View contentView = layoutInflater.inflate(R.layout.base_channel_snackbar, null);

        // The built-in message is left empty because the inflated layout supplies the visible
        // content.
        Snackbar snackbar = Snackbar.make(anchorView.getRootView(), "", durationTime);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        ViewGroup.LayoutParams params = snackbarLayout.getLayoutParams();
        // The cast requires the Snackbar view's layout params to be FrameLayout params.
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) params;
        // 12 dp side margins and padding and a 40 dp bottom margin, converted to pixels; at
        // density 3.0, 12 dp is 36 px and 40 dp is 120 px.
        int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, anchorView.getResources().getDisplayMetrics());
        int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, anchorView.getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, anchorView.getResources().getDisplayMetrics());
        params2.setMargins(leftMargin, 0, leftMargin, bottomMargin);
        snackbarLayout.setLayoutParams(params2);
        snackbarLayout.setPadding(padding, 0, padding, 0);
        snackbarLayout.addView(contentView, -1, -1);
        snackbarLayout.setBackgroundResource(R.drawable.snackbar_bg);
        TextView messageTv = contentView.findViewById(R.id.message_tv);
        messageTv.setText(snackbarText);

        ImageView iconImg = contentView.findViewById(R.id.icon_img);
        // dingRightType "coupon" or "CHD" picks a special icon background; any other value, or no
        // config, uses the normal one.
        if (JSONObject != null && "coupon".equals(JSONObject.getString("dingRightType"))) {
            iconImg.setBackgroundResource(R.drawable.ding_channel_redpackt_bg);
        } else if (JSONObject != null && "CHD".equals(JSONObject.getString("dingRightType"))) {
            iconImg.setBackgroundResource(R.drawable.ding_channel_dou_bg);
        } else {
            iconImg.setBackgroundResource(R.drawable.ding_channel_normal_bg);
        }
        // The image loads asynchronously, so the background alone shows until the bitmap arrives.
        loadIcon(imgUrl, iconImg);

        TextView dingButton = contentView.findViewById(R.id.addding_btn);
        if (JSONObject != null) {
            dingButton.setText(JSONObject.getString("barButtonText"));
        } else {
            if (DingManager.getInstance().isRevisionAbEnabled()) {
                dingButton.setText("添至首页");
            } else {
                dingButton.setText("钉在首页");
            }
        }

        // Both payloads are built once, before any tap, so they capture the current text even
        // though snackbarText may change later.
        JSONObject buildAddDingTrack = GuideStats.buildAddDingTrack(false, type, bizCode, JSONObject, snackbarText, alscAdInfos);
        JSONObject buildCloseDingTrack = GuideStats.buildCloseDingTrack(false, type, bizCode, JSONObject, snackbarText, alscAdInfos);
        dingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (JSONObject != null) {
                    DingManager.getInstance().addDing(anchorView.getContext(), bizCode, JSONObject.getString("receiveParams"));
                } else {
                    DingManager.getInstance().addDing(anchorView.getContext(), bizCode, "");
                }
                snackbar.dismiss();
                // After an action the next bar falls back to DingState texts until setGuideTexts
                // runs again.
                clearGuideTexts();
                GuideStats.sendFeedback(JSONObject, "AdClick");
                GuideStats.trackClick(snackbarLayout, buildAddDingTrack);
            }
        });

        ImageView closeImg = contentView.findViewById(R.id.close_sb_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
                clearGuideTexts();
                GuideStats.sendFeedback(JSONObject, "AdClose");
                GuideStats.trackClick(snackbarLayout, buildCloseDingTrack);
            }
        });

        snackbar.show();
        GuideStats.sendFeedback(JSONObject, "AdShow");
        GuideStats.trackExpo(snackbarLayout, buildCloseDingTrack);
        // Exposure is reported for both payloads because both controls appear together.
        GuideStats.trackExpo(snackbarLayout, buildAddDingTrack);
    }

    /**
     * Sets the bitmap only on success. On failure nothing changes, so the background set earlier
     * stays visible.
     */
    private static void loadIcon(String url, ImageView iconView) {
        ImageLoader2.load(ImageUrlBuilder.of(url))
                .setCallback(new ImageLoadCallback2() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable resource) {
                        super.onSuccess(resource);
                        if (resource == null) {
                            return;
                        }
                        Bitmap iconBitmap = resource.getBitmap();
                        iconView.setImageBitmap(iconBitmap);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                    }
                })
                .start();
    }

    /**
     * A text key is copied only when present, so an absent key keeps the previous override.
     * alsc_ad_infos is overwritten on every call that gets here, and becomes null when absent.
     */
    public static void setGuideTexts(JSONObject openParams) {
        if (openParams == null) {
            return;
        }

        try {
            if (openParams.containsKey("firstVisitText")) {
                firstVisitText = openParams.getString("firstVisitText");
            }

            if (openParams.containsKey("reVisitText")) {
                reVisitText = openParams.getString("reVisitText");
            }

            alscAdInfos = openParams.getString("alsc_ad_infos");
        } catch (Exception e) {
            NaviLog.printInfo("GNBGuideSnackbar", "setRetaintext error：" + e.getMessage());
            e.printStackTrace();
        }
    }

    private static void clearGuideTexts() {
        firstVisitText = null;
        reVisitText = null;
        alscAdInfos = null;
    }


}
