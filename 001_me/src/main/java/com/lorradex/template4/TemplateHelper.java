/*
 * Static helpers for template-type ads (template types 15 to 18). They swap a plain ImageView for
 * a UpieImageView once it is laid out large enough, and they build Payload configs from an ad's
 * JSON: template URL, image size, first version label, and extras tagged with "os". When the
 * strategy config enables it, they write a downgraded Lottie template URL into the ad's JSON,
 * chosen by layout type and template type. For type-16 ads they turn a "multi_videos" array into a
 * request list that ends with the ad's own request. Several methods change the ad's JSON in place,
 * so a later read sees earlier writes.
 */
package com.lorradex.template4;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorradex.ipc.AdData;
import com.lorradex.ipc.DataSource;
import com.lorradex.ipc.VideoMeta;
import com.lorradex.upie.ImageConfig;
import com.lorradex.upie.UpieImageView;
import com.lorradex.request.MediaMeta2;
import com.lorradex.request.RequestConfig;
import com.lorradex.request.VideoParams;
import com.lorradex.autotest.AdHelper;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.SpecialTypeChecker;
import com.lorradex.autotest.VersionInfo;
import com.lorradex.autotest.ComponentConfig;
import com.lorradex.proxy.StrategyConfig;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.template.DynamicNode;
import com.lorradex.factory.AdDataFactory;
import com.lorradex.meta.SdkVersion;
import com.lorradex.payload.Payload;
import com.lorradex.imageloader.EventTracker2;
import com.lorradex.thread.ThreadUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state; every member is static, and the type checks return false for a null ad instead
 * of throwing.
 */
@SdkVersion(version = {0, 1, 1600, 39})
public class TemplateHelper {
    public static void replaceView(ImageView oldView, UpieImageView newView) {
        swapViewInParent(oldView, newView);
    }

    // Looks up oldView's slot in its direct parent by identity. It builds layout params of the
    // parent's own class, sized to oldView's current width and height and centred, then puts
    // newView in that slot. Sizes come from getWidth/getHeight, so they are 0 if oldView has not
    // been laid out yet.
    private static void swapViewInParent(ImageView oldView, UpieImageView newView) {
        ViewParent parent = oldView.getParent();
        // A detached view has no ViewGroup parent, and the swap is then skipped.
        if (!(parent instanceof ViewGroup)) return;

        ViewGroup group = (ViewGroup) parent;

        int index = -1;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (oldView == group.getChildAt(i)) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            ViewGroup.LayoutParams lp = null;
            if (group instanceof FrameLayout) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        oldView.getWidth(), oldView.getHeight());
                params.gravity = Gravity.CENTER;
                lp = params;
            } else if (group instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        oldView.getWidth(), oldView.getHeight());
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                lp = params;
            } else if (group instanceof LinearLayout) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        oldView.getWidth(), oldView.getHeight());
                params.gravity = Gravity.CENTER;
                lp = params;
            } else {
                lp = new ViewGroup.LayoutParams(
                        oldView.getWidth(), oldView.getHeight());
            }

            // Adding before removing keeps sibling order: with oldView at index 2, newView goes in
            // at 2, oldView shifts to 3 and is removed, and newView stays at 2.
            group.addView(newView, index, lp);
            group.removeView(oldView);
        }
    }

    // Returns null for a null ad. Otherwise the callback forwards load success, with whatever the
    // extras hold under "duration", and load errors to the event tracker for this ad.
    public static ImageConfig createCallback(AdInfo adInfo) {
        if (adInfo == null) return null;
        return new ImageConfig() {
            @Override
            public void onSuccess(Map<String, Object> extras) {
                EventTracker2.getInstance().trackLoad(adInfo, extras.get("duration"));
            }

            @Override
            public void onError(int code, String msg) {
                EventTracker2.getInstance().trackError(adInfo, code, msg);
            }
        };
    }

    // Layout types 16, 15 and 131 form the second group that getLottieUrl chooses between.
    private static boolean isSpecialType(int template) {
        return template == 16 || template == 15 || template == 131;
    }

    private static boolean isTypeFiveOrThree(int template) {
        return template == 5 || template == 3;
    }

    // The type checks below read getTemplateType, while the two private checks above are applied
    // to getLayoutType.
    public static boolean isTypeFifteen(AdInfo ad) {
        return ad != null && ad.getTemplateType() == 15;
    }

    public static boolean isTypeSixteen(AdInfo ad) {
        return ad != null && ad.getTemplateType() == 16;
    }

    public static boolean isFifteenOrSixteen(AdInfo ad) {
        return isTypeFifteen(ad) || isTypeSixteen(ad);
    }

    /**
     * Maps every request of the multi-video list to its ad data; the current request
     * keeps the given data. On success the given list is replaced by the multi-video list.
     */
    public static Map<DataSource, AdData> buildMultiVideoDataMap(AdInfo ad, RequestConfig current,
                                                                 AdData currentData, List<DataSource> sources) {
        // A null target list yields null and leaves nothing changed.
        if (sources == null) return null;
        List<RequestConfig> requests = getMultiVideoList(ad, current);
        if (requests == null) return null;
        // The request list holds the current request itself, so the identity test keeps
        // currentData for the ad entry. Each other entry gets new AdData built from its duration
        // truncated to a long, e.g. 12.7 s becomes 12.
        Map<DataSource, AdData> map = new HashMap<>(requests.size());
        for (DataSource source : requests) {
            if (source == current) {
                map.put(source, currentData);
                continue;
            }
            map.put(source, AdDataFactory.create(ad, (long) source.getVideoMeta().getDuration()));
        }
        // The caller's list is replaced only after the whole map is built; any earlier null return
        // leaves it as it was.
        sources.clear();
        sources.addAll(requests);
        return map;
    }

    /**
     * Builds the request list from "multi_videos"; the ad entry must be the last one
     * and is represented by the current request.
     */
    public static List<RequestConfig> getMultiVideoList(AdInfo ad, RequestConfig current) {
        // Needs a type-16 ad and a current request whose video duration is positive.
        if (!isTypeSixteen(ad) || current == null) return null;
        VideoMeta meta = current.getVideoMeta();
        if (meta == null || meta.getDuration() <= 0.0) return null;
        JSONObject json = ad.getJsonObject();
        JSONArray videos = json == null ? null : json.optJSONArray("multi_videos");
        // At least two entries are required: the ad itself plus one or more videos.
        if (videos == null || videos.length() <= 1) return null;

        List<RequestConfig> result = new ArrayList<>(videos.length());
        for (int i = 0; i < videos.length(); i++) {
            JSONObject item = videos.optJSONObject(i);
            // All or nothing: a single malformed or invalid entry rejects the whole list.
            if (item == null) return null;
            if (isAdItem(item)) {
                // The ad entry may appear only last, so [video, ad, video] is rejected at index 1.
                if (i != videos.length() - 1) return null;
                result.add(current);
            } else {
                RequestConfig request = createVideoRequest(item, current);
                if (request == null) return null;
                result.add(request);
            }
        }
        // This also rejects arrays with no ad entry: [video, video] builds two requests, but the
        // last one is not current, so the result is null.
        if (result.size() == videos.length() && result.get(result.size() - 1) == current) {
            return result;
        }
        return null;
    }

    private static boolean isAdItem(JSONObject item) {
        // optBoolean and optInt also coerce the strings "true" and "1", so both spellings mark an
        // ad entry.
        return item.optBoolean("is_ad") || item.optInt("is_ad") == 1;
    }

    // Builds a request for one plain video entry and returns null when the URL is empty or the
    // duration is not positive. The extra info is borrowed from the source request's video meta.
    private static RequestConfig createVideoRequest(JSONObject item, RequestConfig source) {
        String videoUrl = item.optString("video_url");
        double duration = item.optDouble("video_duration");
        if (TextUtils.isEmpty(videoUrl) || duration <= 0.0) return null;

        VideoParams params = new VideoParams();
        params.setVideoUrl(videoUrl);
        params.setDuration(duration);
        params.setSize(item.optLong("video_size"));
        params.setResolution(item.optString("resolution"));
        params.setFileHash(item.optString("file_hash"));
        params.setVideoType(1);
        VideoMeta meta = source.getVideoMeta();
        if (meta != null) {
            params.setExtraInfo(meta.getExtraInfo());
        }

        // copy the remaining settings of the source request
        RequestConfig request = new RequestConfig(source.getAdId(), params, null, source.getScene(), 0);
        request.setPosition(source.getPosition());
        request.setCategory(source.getCategory());
        request.setTag(source.getTag());
        request.setSource(source.getSource());
        request.setMode(source.getMode());
        request.setLabel(source.getLabel());
        request.setOrder(source.getOrder());
        request.setGroup(source.getGroup());
        request.setPriority(source.getPriority());
        request.setExtra(source.getExtra());
        return request;
    }

    public static boolean isTypeSeventeen(AdInfo ad) {
        return ad != null && ad.getTemplateType() == 17;
    }

    public static boolean isTypeEighteen(AdInfo ad) {
        return ad != null && ad.getTemplateType() == 18;
    }

    public static boolean isTypeSeventeenOrEighteen(AdInfo ad) {
        return isTypeSeventeen(ad) || isTypeEighteen(ad);
    }

    // True when the original image and the display area share an orientation; a square side
    // matches either. Example: image 1280x720 shown in 300x400 is landscape against portrait, so
    // false. Missing ad or size data counts as valid.
    public static boolean hasValidRatio(AdInfo ad) {
        if (ad == null) return true;
        int[] imgSize = AdHelper.getImageSize(ad);
        if (imgSize == null || imgSize.length < 2) return true;
        int imgW = imgSize[0];
        int imgH = imgSize[1];
        int dispW = AdHelper.getImageWidth(ad);
        int dispH = AdHelper.getImageHeight(ad);
        return (imgW >= imgH && dispW >= dispH)
                || (imgW <= imgH && dispW <= dispH);
    }

    // Types 17 and 18 use the fallback even in the background. Other types need the app in the
    // foreground plus a special case, a special layout or components. Null or empty ads never use
    // it.
    public static boolean shouldUseFallback(AdInfo ad) {
        if (ad == null || AdInfo.isEmptyInfo(ad)) {
            return false;
        }
        if (isTypeSeventeenOrEighteen(ad)) {
            return true;
        }
        if (AppContext2.getInstance().isInBackground()) return false;

        if (SpecialTypeChecker.isSpecialCase(ad)
                || SpecialTypeChecker.isSpecialLayout(ad)
                || ComponentConfig.hasComponents(ad)) {
            return true;
        }
        return false;
    }

    // Unless withFlag is set, the downgrade URL is written into the ad JSON first, then read back
    // by getLottieTemplateUrl, so this order matters. Image width and height go into the
    // status-code and retry-count slots, defaulting to 1280 and 720.
    private static Payload.Builder buildConfig(AdInfo ad, boolean withFlag) {
        int[] imgSize = AdHelper.getImageSize(ad);
        if (!withFlag) {
            injectLottieUrl(ad);
        }

        String templateUrl = getLottieTemplateUrl(ad);

        Payload.Builder builder = new Payload.Builder()
                .withBody(TextUtils.isEmpty(templateUrl) ? "" : templateUrl)
                .withStatusCode(imgSize != null && imgSize.length >= 2 ? imgSize[0] : 1280)
                .withRetryCount(imgSize != null && imgSize.length >= 2 ? imgSize[1] : 720);

        // Type 15 adds the first version label, the media title and a millisecond duration. The
        // cast comes before the multiply, so 15.8 s becomes 15 and then 15000.
        if (isTypeFifteen(ad)) {
            MediaMeta2 mediaMeta = AdHelper.getMediaMeta(ad);
            builder.withType(getFirstItemUrl(ad))
                    .withMessage(mediaMeta != null ? mediaMeta.getTitle() : "")
                    .withTimestamp((long) AdHelper.getDurationSeconds(ad) * 1000L);
        }
        if (isTypeSeventeenOrEighteen(ad)) {
            builder.withType(getFirstItemUrl(ad));
        }
        return builder;
    }

    // Returns null when the JSON or sdk_template_info is missing, but an empty string when only
    // the key is absent, because optString returns "".
    public static String getLottieTemplateUrl(AdInfo ad) {
        if (ad == null) return null;
        JSONObject json = ad.getJsonObject();
        if (json != null) {
            JSONObject info = json.optJSONObject("sdk_template_info");
            if (info != null) {
                return info.optString("lottie_tmp_url");
            }
        }
        return null;
    }

    // Overwrites lottie_tmp_url inside the ad's own sdk_template_info, with business type 1, so
    // every later read of this ad sees the downgraded URL.
    private static void injectLottieUrl(AdInfo ad) {
        if (ad == null) return;
        JSONObject json = ad.getJsonObject();
        if (json == null) return;
        JSONObject info = json.optJSONObject("sdk_template_info");
        if (info == null) return;

        if (shouldDowngradeLottie(1, ad)) {
            String url = getLottieUrl(ad);
            if (!TextUtils.isEmpty(url)) {
                try {
                    // If putOpt fails, the existing template URL stays unchanged.
                    info.putOpt("lottie_tmp_url", url);
                } catch (JSONException e) {

                }
            }
        }
    }

    // Needs lottie_downgrade == 1 and all of bizType's bits set in s_ab_conf_info. Example: a mask
    // of 3 with bizType 1 gives 3 & 1 = 1, so true; a mask of 2 gives 0, so false. A missing
    // strategy or config returns false.
    public static boolean shouldDowngradeLottie(int bizType, AdInfo ad) {
        if (ad == null) return false;
        StrategyConfig strategyConfig = (StrategyConfig) ConfigHub.get("strategy");
        if (strategyConfig != null) {
            JSONObject dGConfig = strategyConfig.getConfig("c_s_a_performance_lottie_downgrade", null, ad.getAdKey());
            if (dGConfig != null
                    && dGConfig.optInt("lottie_downgrade") == 1
                    && (dGConfig.optInt("s_ab_conf_info") & bizType) == bizType) {
                return true;
            }
        }
        return false;
    }

    // Picks one of four URLs. The template type chooses the pair: type 16 has its own pair, and
    // types 15, 17 and 18 share one. The layout group chooses within the pair: 5 or 3 picks the
    // first URL, 16, 15 or 131 the second. Any other combination returns null.
    private static String getLottieUrl(AdInfo adInfo) {
        if (adInfo == null) return null;
        int layoutType = adInfo.getLayoutType();
        boolean isFiveOrThree = isTypeFiveOrThree(layoutType);
        boolean isSpecial = isSpecialType(layoutType);
        if (!isFiveOrThree && !isSpecial) {
            return null;
        }
        if (isTypeSixteen(adInfo)) {
            if (isFiveOrThree) {
                return "https://cdn.example/obj/sdk-static/easy_show/easy_client_20260723140601/easy_client_20260723140601.json";
            } else {
                return "https://cdn.example/obj/sdk-static/easy_show/easy_client_20260723140715/easy_client_20260723140715.json";
            }
        }
        if (isTypeFifteen(adInfo)
                || isTypeEighteen(adInfo)
                || isTypeSeventeen(adInfo)
        ) {
            if (isFiveOrThree) {
                return "https://cdn.example/obj/sdk-static/easy_show/easy_client_20260723140150/easy_client_20260723140150.json";
            } else {
                return "https://cdn.example/obj/sdk-static/easy_show/easy_client_20260723140428/easy_client_20260723140428.json";
            }
        }
        return null;
    }

    // Builds the config after the Lottie downgrade injection.
    public static Payload createConfig(AdInfo ad) {
        return buildConfigInternal(ad, false);
    }

    // Same as createConfig, but skips the Lottie injection.
    public static Payload createConfigWithFlag(AdInfo ad) {
        return buildConfigInternal(ad, true);
    }

    // Only types 15 to 18 get the full builder. Every other ad gets a payload holding just its
    // first version label.
    private static Payload buildConfigInternal(AdInfo ad, boolean flag) {
        if (isTypeSeventeenOrEighteen(ad) || isFifteenOrSixteen(ad)) {
            Payload.Builder builder = buildConfig(ad, flag);
            // The raw JSON gets "os":"android" added in place before it is attached as extras. A
            // null JSON is attached as null.
            JSONObject json = ad.getRawJson();
            if (json != null) {
                try {
                    json.put("os", "android");
                } catch (JSONException e) {

                }
            }
            builder.withExtras(json);
            return builder.build();
        }
        return new Payload.Builder()
                .withType(getFirstItemUrl(ad))
                .build();
    }

    // Unlike buildConfigInternal this does not check the template type, and it tags the caller's
    // extras object in place.
    public static Payload createConfigWithObject(AdInfo ad, JSONObject extras) {
        Payload.Builder builder = buildConfig(ad, false);
        if (extras != null) {
            try {
                extras.put("os", "android");
            } catch (JSONException e) {

            }
        }
        builder.withExtras(extras);
        return builder.build();
    }

    // Returns the label of the first version, or null when the ad or its version list is null or
    // empty.
    private static String getFirstItemUrl(AdInfo adInfo) {
        if (adInfo != null) {
            List<VersionInfo> versions = adInfo.getVersions();
            if (versions != null && versions.size() > 0) {
                return versions.get(0).getLabel();
            }
        }
        return null;
    }

    // For types 15 to 18 only. If the template JSON fails to parse, dynamic_join_type has already
    // been written but union_template_id is skipped.
    public static void putTemplateFields(JSONObject output, AdInfo ad) {
        if (output == null) return;
        if (isFifteenOrSixteen(ad) || isTypeSeventeenOrEighteen(ad)) {
            try {
                output.put("dynamic_join_type", ad.getTemplateType());
                String templateJson = ad.getTemplateJson();
                if (!TextUtils.isEmpty(templateJson)) {
                    JSONObject tpl = new JSONObject(templateJson);
                    output.put("union_template_id", tpl.optString("template_id"));
                }
            } catch (JSONException ignored) {
            }
        }
    }

    // Only nodes whose src is the "${image[0].url}" placeholder are renamed. useTypeKey chooses
    // whether "type" or "name" is set in the JSON, and the node name is set even if that JSON
    // write failed.
    public static void renameImageNode(boolean useTypeKey, DynamicNode node) {
        if (node == null) return;
        JSONObject json = node.getJsonObject();
        if (json == null) return;
        if (TextUtils.equals("${image[0].url}", json.optString("src"))) {
            try {
                if (useTypeKey) {
                    json.put("type", "UpieImage");
                } else {
                    json.put("name", "UpieImage");
                }
            } catch (JSONException e) {

            }
            node.setName("UpieImage");
        }
    }

    // Posts to the main thread and watches global layouts until oldView exceeds 90 px on both
    // sides: 80x200 keeps waiting, 100x100 swaps. A null view on either side does nothing.
    public static void replaceWhenLaidOut(ImageView oldView, UpieImageView newView) {
        if (oldView == null || newView == null) return;
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int width = oldView.getWidth();
                        int height = oldView.getHeight();
                        if (width > 90 && height > 90) {
                            // The listener is removed before the swap, so the replacement happens
                            // at most once.
                            oldView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            replaceView(oldView, newView);
                        }
                    }
                };
                oldView.getViewTreeObserver().addOnGlobalLayoutListener(listener);

                oldView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Detaching before a large enough layout drops the pending listener, so no
                        // swap runs on a detached view.
                        if (oldView == v) {
                            oldView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                        }
                    }
                });

            }
        });
    }
}
