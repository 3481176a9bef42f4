/*
 * Builds and sends analytics for the navigation bar's add and close guide buttons. The two build
 * methods produce a track object holding "spm_c", "spm_d" and a "bizParams" object. Type 1 takes
 * it from the caller's "userTracks" data, while types 2 and 3 build it locally. trackExpo and
 * trackClick turn such an object into a string map plus an SPM provider through parseTrackArgs and
 * pass them to UTTrackerUtil. sendFeedback separately posts a show, click or close behavior to a
 * feedback API. Every failure is caught and logged instead of thrown.
 */
package me.ele.globalnavibar.toolbar;

import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogFacade;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class GuideStats {

    /**
     * 构建添加按钮的埋点：type 1 从userTracks中取，type 2、3 本地构建
     */
    public static JSONObject buildAddDingTrack(boolean isBubbleInfo, int type, String bizCode, JSONObject JSONObject, String dingGuideofTitle, String alscAdInfos) {
        // Stays null for any type other than 1, 2 or 3, or when building fails, so callers must
        // handle a null result.
        JSONObject track = null;
        if (type == 1) {
            try {
                // If "userTracks" is absent, the chained call throws. The catch below logs it and
                // the method returns null.
                track = JSONObject.getJSONObject(
                        "userTracks").getJSONObject("add_ding_bar_track");
                if (track != null && track.getJSONObject("bizParams") != null) {
                    JSONObject bizParams = track.getJSONObject("bizParams");
                    // Only the type marker is set here. All other fields come from the
                    // server-supplied track unchanged.
                    if (isBubbleInfo) {
                        bizParams.put("DingGuideofType", "EquityDingBubble");
                    } else {
                        bizParams.put("DingGuideofType", "EquityDing");
                    }
                }
            } catch (Throwable e) {
                LogFacade.logMessage("GNB", "GNBGuideStats", 5, "get userTracks error：" + Log.getStackTraceString(e));
            }
        } else if (type == 2
                || type == 3) {
            try {
                // Types 2 and 3 share fixed SPM codes and differ only in the marker. Type 2 gives
                // "Repeat" and type 3 gives "First", with "Bubble" appended when isBubbleInfo is
                // set. For example, type 3 with a bubble gives "ActionDingFirstBubble".
                track = new JSONObject();
                track.put("spm_c", "cx171987");
                track.put("spm_d", "dx237179");

                JSONObject bizParams = new JSONObject();
                bizParams.put("iconBizType", bizCode);
                if (isBubbleInfo) {
                    bizParams.put("DingGuideofType", type == 2 ? "ActionDingRepeatBubble" : "ActionDingFirstBubble");
                } else {
                    bizParams.put("DingGuideofType", type == 2 ? "ActionDingRepeat" : "ActionDingFirst");
                }
                bizParams.put("maintitle", dingGuideofTitle);
                bizParams.put("_alsc_ad_infos", alscAdInfos);
                track.put("bizParams", bizParams);
            } catch (Throwable e) {
                LogFacade.logMessage("GNB", "GNBGuideStats", 5, "get userTracks error：" + Log.getStackTraceString(e));
            }
        }

        return track;
    }

    /**
     * Works the same way as buildAddDingTrack. The differences are the "close_ding_bar_track" key
     * for type 1 and a different spm_d value for types 2 and 3, while spm_c is shared.
     */
    public static JSONObject buildCloseDingTrack(boolean isBubbleInfo, int type, String bizCode, JSONObject JSONObject, String dingGuideofTitle, String alscAdInfos) {
        JSONObject track = null;
        if (type == 1) {
            try {
                track = JSONObject.getJSONObject(
                        "userTracks").getJSONObject("close_ding_bar_track");
                if (track != null && track.getJSONObject("bizParams") != null) {
                    JSONObject bizParams = track.getJSONObject("bizParams");
                    if (isBubbleInfo) {
                        bizParams.put("DingGuideofType", "EquityDingBubble");
                    } else {
                        bizParams.put("DingGuideofType", "EquityDing");
                    }

                }
            } catch (Throwable e) {
                LogFacade.logMessage("GNB", "GNBGuideStats", 5, "get userTracks error：" + Log.getStackTraceString(e));
            }
        } else if (type == 2
                || type == 3) {
            try {
                track = new JSONObject();
                track.put("spm_c", "cx171987");
                // Only spm_d separates close events from add events built locally, so the two
                // values must stay distinct.
                track.put("spm_d", "dx237187");

                JSONObject bizParams = new JSONObject();
                bizParams.put("iconBizType", bizCode);

                if (isBubbleInfo) {
                    bizParams.put("DingGuideofType", type == 2 ? "ActionDingRepeatBubble" : "ActionDingFirstBubble");
                } else {
                    bizParams.put("DingGuideofType", type == 2 ? "ActionDingRepeat" : "ActionDingFirst");
                }
                bizParams.put("maintitle", dingGuideofTitle);
                bizParams.put("_alsc_ad_infos", alscAdInfos);
                track.put("bizParams", bizParams);
            } catch (Throwable e) {
                LogFacade.logMessage("GNB", "GNBGuideStats", 5, "get userTracks error：" + Log.getStackTraceString(e));
            }
        }
        return track;
    }

    /**
     * 曝光
     */
    public static void trackExpo(@NonNull View view, @NonNull JSONObject args) {
        // A null pair means parsing failed and was already logged, so the exposure is silently
        // dropped.
        Pair<Map<String, String>, UTTrackerUtil.SpmProvider> pair = parseTrackArgs(args);
        if (pair != null) {
            UTTrackerUtil.trackExpo(view, null, pair.first, pair.second);
        }
    }

    /**
     * 点击
     */
    public static void trackClick(@NonNull View view, @NonNull JSONObject args) {
        // Expects the same track shape as exposure, so a result of either build method can be
        // passed straight in.
        Pair<Map<String, String>, UTTrackerUtil.SpmProvider> pair = parseTrackArgs(args);
        if (pair != null) {
            UTTrackerUtil.trackClick(view, null, pair.first, pair.second);
        }
    }

    /**
     * 解析埋点参数
     */
    private static Pair<Map<String, String>, UTTrackerUtil.SpmProvider> parseTrackArgs(@NonNull JSONObject args) {
        try {
            // "bizParams" is read back as a JSON string and reparsed, so every value becomes a
            // string in the resulting map.
            Map<String, String> params = JSONObject.parseObject(args.getString("bizParams"), new TypeReference<Map<String, String>>() {
            });
            // The SPM values are read from args each time the provider is called, not captured
            // now. Any change made to args before the tracker reads them is therefore picked up.
            UTTrackerUtil.SpmProvider spm = new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return args.getString("spm_c");
                }

                @Override
                public String getSpmd() {
                    return args.getString("spm_d");
                }
            };

            return new Pair<>(params, spm);
        } catch (Throwable e) {
            LogFacade.logMessage("GNB", "GNBGuideStats", 5, "parseTrackArgs error：" + Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * 引导反馈
     * behavior
     * AdShow	曝光
     * AdClick	点击
     * AdClose	关闭
     */
    public static void sendFeedback(JSONObject JSONObject, String behavior) {
        // Three guards return quietly: null input, no "userTrackInfo" key, or a key whose value is
        // null. In each case no request is sent.
        if (JSONObject == null) {
            return;
        }

        boolean hasTrackInfo = JSONObject.containsKey("userTrackInfo");
        if (!hasTrackInfo) {
            return;
        }

        try {
            JSONObject userTrackInfo = JSONObject.getJSONObject("userTrackInfo");
            if (userTrackInfo == null) {
                return;
            }

            JSONObject feedbackParams = new JSONObject();
            // The request fields are renamed from the server's names: cdpFeedBackId becomes
            // spaceObjectId and cdpFeedBackCode becomes spaceCode.
            feedbackParams.put("spaceObjectId", userTrackInfo.getString("cdpFeedBackId"));
            feedbackParams.put("spaceCode", userTrackInfo.getString("cdpFeedBackCode"));
            // Per the doc comment above, behavior is expected to be AdShow, AdClick or AdClose. It
            // is passed through without checking.
            feedbackParams.put("behavior", behavior);

            MtopRequest request = new MtopRequest();
            request.setApiName("mtop.alsc.kbtcdp.ele.feedback");
            request.setVersion("1.0");
            // The body is the serialized feedbackParams. It is sent as a POST and the response is
            // requested as original JSON.
            request.setData(feedbackParams.toJSONString());
            MtopBusiness business = MtopManager.guideBusiness(request);
            business.reqMethod(MethodEnum.POST);
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
            // No listener is registered here, so nothing examines the response or reports a failed
            // request.
            business.startRequest();
        } catch (Throwable e) {
            LogFacade.logMessage("GNB", "GNBGuideStats", 5, "feedback error：" + Log.getStackTraceString(e));
        }
    }
}
