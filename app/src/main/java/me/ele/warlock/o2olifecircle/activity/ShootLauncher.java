/*
 * Opens a media shooting page from a router link and relays its result back to the caller. The
 * static initializer registers one callback object with the ShootUtil singleton before any
 * instance runs. That object gives the shooting module the account and device ids, routes to store
 * and food selection, sends tracking hits and writes logs. onCreate builds a query URI for either
 * the comment flow or the default flow and opens it for result. onResume puts a callback back if
 * the singleton no longer holds one, and onActivityResult finishes or forwards the returned data
 * depending on the request code.
 */
package me.ele.warlock.o2olifecircle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.motu.tbrest.utils.DeviceUtils;
import com.taobao.android.nav.Nav;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.embed.NavSupport;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.RemoteSoManager;
import me.ele.base.utils.AbTestHelper;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Params;
import me.ele.router.RouterAlias;
import me.ele.UrlRouter;
import me.ele.service.account.AccountFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * The S and i markers match how onCreate reads these keys: every S key through getStringExtra and
 * every i key through getIntExtra, which returns 0 when the key is absent.
 */
@Params({":S{topic_id}", ":S{topic_title}", ":S{show_topic}", ":S{topic_activity_id}", ":S{show_dish}", ":S{shot_ratio}", ":S{source}", ":S{biz_code}", ":i{max_photo_count}", ":i{max_video_count}", ":i{total_count}", ":S{upload_video_biz_code}", ":S{upload_image_biz_code}"})
@RouterAlias("eleme://shoot_launcher")
public class ShootLauncher extends Activity {

    // Request code for the default flow; onActivityResult uses it to pick the branch that may open
    // the follow-up page.
    public final static int FOR_LIFE_CIRCLE = 10001;
    // Request code for the comment flow; onActivityResult passes that result straight back to this
    // activity's caller.
    public final static int FOR_COMMENT = 1001;
    public static final String NPS_DOMAIN_VIDEO_SHOT = "ele://nps.page/video-shot";

    // Both tags are passed to every LogUtil2 call in this class, in slsTrack and in onResume.
    private static final String MODULE_TAG = "ElemeLifeCircle";
    protected static final String TAG = "ShootLauncher";

    static {
        // A static block runs once per class load, so the callback is registered before any
        // instance opens the shooting page; onResume checks the singleton and registers a new one
        // if it is gone.
        ShootUtil.getInstance().setShootParam(new ShootParam() {
            @Override
            public Platform getPlatform() {
                return Platform.PLATFORM_C;
            }

            @Override
            public String getAccountId() {
                // Looks up the user id on each call rather than storing it, so the value reflects
                // the account logged in when the shooting module asks.
                return BaseApplication.getInstance(AccountFacade.class).getUserId();
            }

            @Override
            public String getUtdId() {
                // Uses the application context, so the id does not depend on which activity is in
                // front.
                return DeviceUtils.getUtdid(BaseApplication.get());
            }

            @Override
            public void launchStoreSelect(Context context, int requestCode) {
                try {
                    // The cast is needed because a request code needs an Activity to deliver the
                    // result to; a Context that is not an Activity fails the cast, the catch
                    // prints the trace and nothing opens.
                    UrlRouter.create((Activity) context, "eleme://store_select").requestCode(requestCode).navigate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Left empty, so a request for the store agreement page does nothing.
            @Override
            public void launchStoreAgree(Context context) {
            }

            @Override
            public void launchStoreSelect(Context context, int requestCode, int selectType) {
                try {
                    // Same route as the two-argument overload, with selectType added as the "type"
                    // parameter.
                    UrlRouter.create((Activity) context, "eleme://store_select")
                        .putParam("type", selectType).requestCode(requestCode).navigate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String storeUrl() {
                // The three store getters return empty strings, so the shooting module receives no
                // preset store.
                return "";
            }

            @Override
            public String storeName() {
                return "";
            }

            @Override
            public String storeId() {
                return "";
            }

            @Override
            public void onPostVideoSuccess(Context context, String auctionUrl) {
                // After a video is posted, opens the personal zone with isMaster set to "1".
                UrlRouter.create(context, "eleme://person_zone").putParam("isMaster", "1").navigate();
            }

            // Image posts trigger no navigation, unlike video posts.
            @Override
            public void onPostImageSuccess(Context context, String auctionUrl) {
            }

            @Override
            public void launchFoodSelect(Context context, String storeId, String param, String foodList, int requestCode, OnFoodSelectedCallBack callBack) {

                // The Activity cast and the catch that only prints the trace work the same way as
                // in launchStoreSelect.
                try {
                    // Only "LORREZO_SHOP" routes to kb_food_select. Any other value, including
                    // null, goes to food_select. Calling equals on the literal keeps a null param
                    // from throwing.
                    if ("LORREZO_SHOP".equals(param)) {
                        UrlRouter.create((Activity) context, "eleme://kb_food_select")
                                .putParam("store_id", storeId).putParam("select_food", foodList).requestCode(requestCode).navigate();
                    } else {
                        UrlRouter.create((Activity) context, "eleme://food_select")
                                .putParam("store_id", storeId).putParam("select_food", foodList).requestCode(requestCode).navigate();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void toast(String message, int type) {
                NaiveToast.makeActivityToast(message, type).cancel();
            }

            @Override
            public void track(TrackType type, String eventId, String pageName, String spmA, String spmB, String spmC, String spmD, Map<String, Object> map) {
                try {
                    // Only T_CLICK and T_SHOW send a hit; a null type or any other type sends
                    // nothing. The spm value joins four segments with dots, so "a", "b", "c", "d"
                    // give "a.b.c.d", and a null segment is written as the text "null" by string
                    // concatenation.
                    if (type != null && type == TrackType.T_CLICK) {
                        Map<String, String> properties = new HashMap<>();
                        // A click hit uses spmB as the control name on page pageName.
                        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(spmB, pageName);
                        properties.put("spm", spmA + "." + spmB + "." + spmC + "." + spmD);
                        builder.setProperties(properties);
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    } else if (type != null && type == TrackType.T_SHOW) {
                        Map<String, String> properties = new HashMap<>();
                        properties.put("spm", spmA + "." + spmB + "." + spmC + "." + spmD);
                        // A show hit is a custom hit named after spmB, with the fixed code 2201
                        // and empty arguments in place of pageName.
                        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                                spmB, 2201, "", "", "", properties);
                        builder.setProperties(properties);
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void track(TrackType type, String eventId, String pageName, String spmCnt, String spmField) {
                try {
                    // Same type dispatch as the eight-argument track, but the spm has two parts:
                    // spmCnt "x.y.z" with spmField "w" gives "x.y.z.w".
                    if (type != null && type == TrackType.T_CLICK) {
                        Map<String, String> properties = new HashMap<>();
                        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(spmField, pageName);
                        properties.put("spm", spmCnt + "." + spmField);
                        builder.setProperties(properties);
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    } else if (type != null && type == TrackType.T_SHOW) {
                        Map<String, String> properties = new HashMap<>();
                        properties.put("spm", spmCnt + "." + spmField);
                        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                                spmField, 2201, pageName, "", "", properties);
                        builder.setProperties(properties);
                        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void slsTrack(int type, String msg) {
                try {
                    // Only 6 is passed through unchanged; every other type, for example 4, is
                    // logged as 3.
                    if (type == 6) {
                        LogUtil2.logContent(MODULE_TAG, TAG, 6, msg);
                    } else {
                        LogUtil2.logContent(MODULE_TAG, TAG, 3, msg);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void logCustom(String eventKey, HashMap<String, Number> numberAttributes, HashMap<String, String> stringAttributes, HashMap<String, Object> objectAttributes, String category, int level) {
                // The integer level goes through getAPFAnswersLogLevel, so 0, 1 and 2 map to Info,
                // Warning and Error and anything else to Info.
                APFAnswers.getInstance().trackWebImageWithBuilder(eventKey, numberAttributes, stringAttributes, objectAttributes, category, getAPFAnswersLogLevel(level));
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before navigation starts, so this activity has a view while the
        // shooting page opens on top.
        setContentView(R.layout.ly_shoot_launcher);

        // These extras are null when absent; the default branch concatenates them, so a missing
        // extra appears as "null" in its query.
        final String topicId = getIntent().getStringExtra("topic_id");
        String topicTitle = getIntent().getStringExtra("topic_title");
        String showTopic = getIntent().getStringExtra("show_topic");
        String showDish = getIntent().getStringExtra("show_dish");
        final String shotRatio = getIntent().getStringExtra("shot_ratio");
        final String source = getIntent().getStringExtra("source");
        final String bizCode = getIntent().getStringExtra("biz_code");
        String topicActivityId = getIntent().getStringExtra("topic_activity_id");

        try {
            // Loads the "shoot" module before navigating. Catching Throwable also swallows linkage
            // errors, so the launch goes ahead even if loading fails.
            RemoteSoManager.loadModuleByHost(this, "shoot");
        } catch (Throwable ignore) {
        }
        // TextUtils.equals accepts a null source, which selects the default branch.
        if (TextUtils.equals(source, "comment")) {
            // All three limits fall back to 0 when the caller omitted them.
            int maxVideoCount = getIntent().getIntExtra("max_video_count", 0);
            int maxPhotoCount = getIntent().getIntExtra("max_photo_count", 0);
            int totalCount = getIntent().getIntExtra("total_count", 0);
            String uploadVideoBizCode = getIntent().getStringExtra("upload_video_biz_code");

            // A null or empty upload code falls back to a fixed code, which is then used for both
            // biztype and bizcode.
            if (TextUtils.isEmpty(uploadVideoBizCode)) {
                uploadVideoBizCode = "alsc_wireless_seller_video";
            }

            // Fixed query parameters for the comment gallery; the counts, timeout settings and
            // image upload settings are appended below.
            String uri = "http://h5.m.taobao.com/taopai/ele_media_gallery.html?" +
                    "face_reshaper_off=1" +
                    "&theme_style=im_blue" +
                    "&special_effect_off=1" +
                    "&biz_scene=alsc" +
                    "&forbid_music_entry=1" +
                    "&back_camera=1" +
                    "&sync_upload=1" +
                    "&biztype=" + uploadVideoBizCode +
                    "&sync_publish=0" +
                    "&bizcode=" + uploadVideoBizCode +
                    "&max_duration=15" +
                    "&min_import_duration=3" +
                    "&face_detector_off=1" +
                    "&shot_ratio=1100" +
                    "&eleCommentScene=1" +
                    "&pic_back_camera=1" +
                    "&pic_shot_ratio=1001" +
                    "&beautify_hidden=1";
            // For example, 9 photos, 1 video and a total of 9 append
            // "&photo_max=9&video_max=1&eleCommentTotalCount=9".
            uri = uri + "&photo_max=" + maxPhotoCount + "&video_max=" + maxVideoCount + "&eleCommentTotalCount=" + totalCount;
            // When the experiment is not active, the defaults "10", "60" and "10" are used. The
            // casts assume the helper returns String for these keys.
            boolean timeoutEnable = AbTestHelper.isTargetValueNew("android_rate_publish_timeout_config", "enable", "0", "1");
            String timeoutPhoto = (String) AbTestHelper.getActivatedValueNew("android_rate_publish_timeout_config", "photo_timeout", "10");
            String timeoutVideo = (String) AbTestHelper.getActivatedValueNew("android_rate_publish_timeout_config", "video_timeout", "60");
            String timeoutCover = (String) AbTestHelper.getActivatedValueNew("android_rate_publish_timeout_config", "video_cover_timeout", "10");
            String timeoutHint = (String) AbTestHelper.getActivatedValueNew("android_rate_publish_timeout_config", "hint", "网络不太好，辛苦重试哦～");
            // The timeout flag is written as "1" or "0", and the four values are appended as
            // returned.
            uri = uri + "&timeout_enable=" + (timeoutEnable ? "1" : "0") + "&timeout_photo=" + timeoutPhoto + "&timeout_video=" + timeoutVideo + "&timeout_cover=" +
                    timeoutCover + "&timeout_hint=" + timeoutHint;

            //添加新的abtest配置
            boolean uploadImageScale = AbTestHelper.isTargetValueNew("android_rate_publish_timeout_config", "enable", "0", "1");

            // The boolean becomes "1" or "0" in the query.
            uri = uri + "&upload_image_scale=" + (uploadImageScale ? "1" : "0");

            String uploadImageBizCode = getIntent().getStringExtra("upload_image_biz_code");

            // An explicit image biz code takes priority and also adds ele_enable_oss_upload=1.
            // Without one, the fixed image code is added only when the experiment value renders as
            // "1"; the default 0 adds nothing, and in that path the upload flag is never added.
            if (!TextUtils.isEmpty(uploadImageBizCode)) {
                uri = uri + "&ele_image_biz_code=" + uploadImageBizCode + "&ele_enable_oss_upload=1";
            } else {
                String ele_enable_oss_upload = String.valueOf(AbTestHelper.getActivatedValueNew("android_rating_lshoot_alscpic", "enable", 0));
                if (TextUtils.equals("1", ele_enable_oss_upload)) {
                    uri = uri + "&ele_image_biz_code=alscpicture";
                }
            }

            // Opens the composed URI for result under FOR_COMMENT; the reply arrives in
            // onActivityResult.
            Nav.from(this).forResult(FOR_COMMENT).toUri(uri);
        } else {
            // Default flow: every string extra is copied into the query as given, including source
            // and biz_code.
            String uri = "http://h5.m.taobao.com/taopai/tpdefault.html?" +
                    "record_preview_off=1" +
                    "&record_timer_off=1" +
                    "&face_reshaper_off=1" +
                    "&theme_style=im_blue" +
                    "&special_effect_off=1" +
                    "&biz_scene=alsc" +
                    "&m_template_id=78001" +
                    "&sync_upload=1" +
                    "&biztype=alsc_wireless_daren_video" +
                    "&sync_publish=0" +
                    "&bizcode=alsc_wireless_daren_video" +
                    "&back_camera=1" +
                    "&min_duration=5" +
                    "&max_duration=300" +
                    "&forbid_music_entry=1" +
                    "&face_detector_off=1" +
                    "&min_import_duration=5" +
                    "&topic_id=" + topicId +
                    "&topic_title=" + topicTitle +
                    "&show_topic=" + showTopic +
                    "&topic_activity_id=" + topicActivityId +
                    "&show_dish=" + showDish +
                    "&shot_ratio=" + shotRatio +
                    "&source=" + source +
                    "&biz_code=" + bizCode;
            // Opened under FOR_LIFE_CIRCLE, so onActivityResult takes the fileId branch when the
            // reply comes back.
            Nav.from(this).forResult(FOR_LIFE_CIRCLE).toUri(uri);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The static registration runs only once per class load; if the singleton's callback has
        // since been cleared, this branch registers a new one before the shooting module needs it
        // again.
        ShootParam shootParam = ShootUtil.getInstance().getShootParam();
        if (shootParam == null) {
            // Logs with level 6 before re-registering, so each re-registration leaves a trace.
            LogUtil2.logContent(MODULE_TAG, TAG, 6, "ShootParam is null,init again.");
            // Builds a callback of the same shape as the static one, with the same ids, routing,
            // tracking and logging behaviour.
            ShootUtil.getInstance().setShootParam(new ShootParam() {
                @Override
                public Platform getPlatform() {
                    return Platform.PLATFORM_C;
                }

                @Override
                public String getAccountId() {
                    return BaseApplication.getInstance(AccountFacade.class).getUserId();
                }

                @Override
                public String getUtdId() {
                    return DeviceUtils.getUtdid(BaseApplication.get());
                }

                @Override
                public void launchStoreSelect(Context context, int requestCode) {
                    try {
                        // The Activity cast and the catch that only prints the trace behave as in
                        // the static callback.
                        UrlRouter.create((Activity) context, "eleme://store_select").requestCode(requestCode).navigate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void launchStoreAgree(Context context) {
                }

                @Override
                public void launchStoreSelect(Context context, int requestCode, int selectType) {
                    try {
                        UrlRouter.create((Activity) context, "eleme://store_select")
                                .requestCode(requestCode).navigate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public String storeUrl() {
                    return "";
                }

                @Override
                public String storeName() {
                    return "";
                }

                @Override
                public String storeId() {
                    return "";
                }

                @Override
                public void onPostVideoSuccess(Context context, String auctionUrl) {
                    UrlRouter.create(context, "eleme://person_zone").putParam("isMaster", "1").navigate();
                }

                @Override
                public void onPostImageSuccess(Context context, String auctionUrl) {
                }

                @Override
                public void launchFoodSelect(Context context, String storeId, String param, String foodList, int requestCode, OnFoodSelectedCallBack callBack) {

                    try {
                        // Same routing rule as the static launchFoodSelect: only the literal value
                        // picks the kb_food_select route.
                        if ("LORREZO_SHOP".equals(param)) {
                            UrlRouter.create((Activity) context, "eleme://kb_food_select")
                                    .putParam("store_id", storeId).putParam("select_food", foodList).requestCode(requestCode).navigate();
                        } else {
                            UrlRouter.create((Activity) context, "eleme://food_select")
                                    .putParam("store_id", storeId).putParam("select_food", foodList).requestCode(requestCode).navigate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void toast(String message, int type) {
                    NaiveToast.makeActivityToast(message, type).cancel();
                }

                @Override
                public void track(TrackType type, String eventId, String pageName, String spmA, String spmB, String spmC, String spmD, Map<String, Object> map) {
                    try {
                        // Same dispatch and spm joining as the eight-argument track in the static
                        // callback.
                        if (type != null && type == TrackType.T_CLICK) {
                            Map<String, String> properties = new HashMap<>();
                            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(spmB, pageName);
                            properties.put("spm", spmA + "." + spmB + "." + spmC + "." + spmD);
                            builder.setProperties(properties);
                            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                        } else if (type != null && type == TrackType.T_SHOW) {
                            Map<String, String> properties = new HashMap<>();
                            properties.put("spm", spmA + "." + spmB + "." + spmC + "." + spmD);
                            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                                    spmB, 2201, "", "", "", properties);
                            builder.setProperties(properties);
                            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void track(TrackType type, String eventId, String pageName, String spmCnt, String spmField) {
                    try {
                        // Same two-part spm joining as the five-argument track in the static
                        // callback.
                        if (type != null && type == TrackType.T_CLICK) {
                            Map<String, String> properties = new HashMap<>();
                            UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(spmField, pageName);
                            properties.put("spm", spmCnt + "." + spmField);
                            builder.setProperties(properties);
                            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                        } else if (type != null && type == TrackType.T_SHOW) {
                            Map<String, String> properties = new HashMap<>();
                            properties.put("spm", spmCnt + "." + spmField);
                            UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(
                                    spmField, 2201, pageName, "", "", properties);
                            builder.setProperties(properties);
                            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void slsTrack(int type, String msg) {
                    try {
                        // Same level rule as the static slsTrack: 6 stays 6 and everything else
                        // becomes 3.
                        if (type == 6) {
                            LogUtil2.logContent(MODULE_TAG, TAG, 6, msg);
                        } else {
                            LogUtil2.logContent(MODULE_TAG, TAG, 3, msg);
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void logCustom(String eventKey, HashMap<String, Number> numberAttributes, HashMap<String, String> stringAttributes, HashMap<String, Object> objectAttributes, String category, int level) {
                    // Levels are mapped through getAPFAnswersLogLevel, as in the static callback.
                    APFAnswers.getInstance().trackWebImageWithBuilder(eventKey, numberAttributes, stringAttributes, objectAttributes, category, getAPFAnswersLogLevel(level));
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data closes this activity in either flow, without calling setResult.
        if (data == null) {
            finish();
            return;
        }

        // In the default flow, a non-empty fileId opens the follow-up page with all returned
        // extras, and the launcher finishes either way. A request code that matches neither
        // constant, with data present, leaves the activity open.
        if (requestCode == FOR_LIFE_CIRCLE) {
            String fileId = data.getStringExtra("fileId");
            if (!TextUtils.isEmpty(fileId)) {
                NavSupport.navigation(this)
                        .putExtra(data.getExtras())
                        .start("http://h5.m.taobao.com/taopai/gif_select.html");
            }
            finish();
        } else if (requestCode == FOR_COMMENT) {
            // The result code and data go back unchanged to whoever launched this activity.
            setResult(resultCode, data);
            finish();
        }
    }

    // Maps 0 to Info, 1 to Warning and 2 to Error. Any other value, such as 5 or -1, matches no
    // case and keeps the Info set before the switch.
    public static LogLevel2 getAPFAnswersLogLevel(int aliLogLevel) {
        LogLevel2 result = LogLevel2.Info;
        switch (aliLogLevel) {
            case 0:
                result = LogLevel2.Info;
                break;
            case 1:
                result = LogLevel2.Warning;
                break;
            case 2:
                result = LogLevel2.Error;
                break;
        }
        return result;
    }
}
