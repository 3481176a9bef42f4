/*
 * Builds and sends analytics payloads for the ding guide popup. The two builders return a JSON
 * object holding spm_c, spm_d and a bizParams object, either taken from the guide's own userTracks
 * or assembled from fixed spm values. exposeTrack and clickTrack take an object of that shape,
 * turn bizParams into a string map and report it through UTTrackerUtil together with a SpmSource.
 * sendFeedback separately posts a popup behavior to the feedback API, using ids carried in the
 * guide's userTrackInfo; failures everywhere are logged and swallowed.
 */
package me.ele.globalnavibar.toolbar;

import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.log.LogUtil2;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class GuideTracker {
    private static transient IpChange $ipChange;

    /**
     * @param hasCustomType 是否走自定义类型
     * @param type 0-不处理 1-旧弹窗埋点 2-二次弹窗 3-首次弹窗
     */
    public static JSONObject buildCloseDingTrack(boolean hasCustomType, int type, String iconBizType, JSONObject guideInfo, String mainTitle, String alscAdInfos, String dingGuideType) {
        // Type 1 reuses close_ding_bar_track from guideInfo.userTracks and only overwrites its
        // DingGuideofType. Types 2 and 3 build a fresh object whose bizParams carry iconBizType,
        // maintitle and _alsc_ad_infos. Any other type, a missing track or an error while reading
        // guideInfo returns null. DingGuideofType is dingGuideType when hasCustomType is set,
        // otherwise a fixed label chosen by type.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98590")) {
            return ((JSONObject) ipChange.ipc$dispatch("98590", new Object[]{new Boolean(hasCustomType), new Integer(type), iconBizType, guideInfo, mainTitle, alscAdInfos, dingGuideType}));
        }
        JSONObject track = null;
        switch (type) {
            case 1: // 旧弹窗新埋点信息
                try {
                    // A null guideInfo or missing userTracks throws here and is caught, which
                    // leaves track null.
                    JSONObject userTracks = guideInfo.getJSONObject("userTracks");
                    track = userTracks.getJSONObject("close_ding_bar_track");
                    // A track without bizParams is returned as it was found, with no
                    // DingGuideofType added.
                    if (track != null && track.getJSONObject("bizParams") != null) {
                        JSONObject bizParams = track.getJSONObject("bizParams");
                        if (hasCustomType) {
                            bizParams.put("DingGuideofType", dingGuideType); // 被关闭的弹窗类型
                        } else {
                            bizParams.put("DingGuideofType", "EquityDing");
                        }
                    }
                } catch (Throwable e) {
                    LogUtil2.log(GnbConstants.LOG_TAG, "GNBGuideStats",
                            Log.WARN, "get userTracks error：" + Log.getStackTraceString(e));
                }
                break;
            case 2: // 二次弹窗埋点信息
            case 3: // 首次弹窗埋点信息
                try {
                    track = new JSONObject();
                    track.put("spm_c", "cx171987");
                    // Both builders share this spm_c; only spm_d tells a close event apart from an
                    // add event.
                    track.put("spm_d", "dx237187");
                    JSONObject bizParams = new JSONObject();
                    bizParams.put("iconBizType", iconBizType);
                    if (hasCustomType) {
                        bizParams.put("DingGuideofType", dingGuideType); // 被关闭的弹窗类型
                    } else {
                        // Type 2 maps to ActionDingRepeat and type 3 to ActionDingFirst, matching
                        // the javadoc's second and first popup.
                        bizParams.put("DingGuideofType", type == 2 ? "ActionDingRepeat" : "ActionDingFirst");
                    }
                    bizParams.put("maintitle", mainTitle);
                    bizParams.put("_alsc_ad_infos", alscAdInfos);
                    track.put("bizParams", bizParams);
                } catch (Throwable e) {
                    LogUtil2.log(GnbConstants.LOG_TAG, "GNBGuideStats",
                            Log.WARN, "get userTracks error：" + Log.getStackTraceString(e));
                }
                break;
        }
        return track;
    }


    /**
     * @param hasCustomType 是否走自定义类型
     * @param type 0-不处理 1-旧弹窗埋点 2-二次弹窗 3-首次弹窗
     */
    public static JSONObject buildAddDingTrack(boolean hasCustomType, int type, String iconBizType, JSONObject guideInfo,
                                               String mainTitle, String alscAdInfos, String dingGuideType)
    {
        // Mirrors buildCloseDingTrack step for step, but reads add_ding_bar_track for type 1 and
        // uses spm_d dx237179 for types 2 and 3; the same null outcomes apply.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98585")) {
            return ((JSONObject) ipChange.ipc$dispatch("98585", new Object[]{new Boolean(hasCustomType), new Integer(type), iconBizType, guideInfo, mainTitle, alscAdInfos, dingGuideType}));
        }
        JSONObject track = null;
        switch (type) {
            case 1: // 旧弹窗新埋点信息
                try {
                    JSONObject userTracks = guideInfo.getJSONObject("userTracks");
                    // If guideInfo has no add_ding_bar_track, track stays null and null is
                    // returned.
                    track = userTracks.getJSONObject("add_ding_bar_track");
                    if (track != null && track.getJSONObject("bizParams") != null) {
                        JSONObject bizParams = track.getJSONObject("bizParams");
                        if (hasCustomType) {
                            bizParams.put("DingGuideofType", dingGuideType);
                        } else {
                            bizParams.put("DingGuideofType", "EquityDing");
                        }
                    }
                } catch (Throwable e) {
                    LogUtil2.log(GnbConstants.LOG_TAG, "GNBGuideStats",
                            Log.WARN, "get userTracks error：" + Log.getStackTraceString(e));
                }
                break;
            case 2: // 二次弹窗埋点信息
            case 3: // 首次弹窗埋点信息
                try {
                    track = new JSONObject();
                    track.put("spm_c", "cx171987");
                    track.put("spm_d", "dx237179");
                    JSONObject bizParams = new JSONObject();
                    bizParams.put("iconBizType", iconBizType);
                    if (hasCustomType) {
                        bizParams.put("DingGuideofType", dingGuideType);
                    } else {
                        bizParams.put("DingGuideofType", type == 2 ? "ActionDingRepeat" : "ActionDingFirst");
                    }
                    bizParams.put("maintitle", mainTitle);
                    bizParams.put("_alsc_ad_infos", alscAdInfos);
                    track.put("bizParams", bizParams);
                } catch (Throwable e) {
                    LogUtil2.log(GnbConstants.LOG_TAG, "GNBGuideStats",
                            Log.WARN, "get userTracks error：" + Log.getStackTraceString(e));
                }
                break;
        }
        return track;
    }

    /**
     * Nothing is reported when parseTrackArgs fails and returns null.
     */
    public static void exposeTrack(@NonNull View view, @NonNull final JSONObject guideInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98599")) {
            ipChange.ipc$dispatch("98599", new Object[]{view, guideInfo});
            return;
        }
        Pair<Map<String, String>, UTTrackerUtil.SpmSource> pair = parseTrackArgs(guideInfo);
        if (pair != null) {
            UTTrackerUtil.trackExpo(view, null, pair.first, pair.second);
        }
    }

    /**
     * Parses the payload exactly like exposeTrack but reports it as a click instead of an
     * exposure.
     */
    public static void clickTrack(@NonNull View view, @NonNull final JSONObject guideInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98598")) {
            ipChange.ipc$dispatch("98598", new Object[]{view, guideInfo});
            return;
        }
        Pair<Map<String, String>, UTTrackerUtil.SpmSource> pair = parseTrackArgs(guideInfo);
        if (pair != null) {
            UTTrackerUtil.trackClick(view, null, pair.first, pair.second);
        }
    }

    private static Pair<Map<String, String>, UTTrackerUtil.SpmSource> parseTrackArgs(@NonNull final JSONObject trackArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98597")) {
            return ((Pair<Map<String, String>, UTTrackerUtil.SpmSource>) ipChange.ipc$dispatch("98597", new Object[]{trackArgs}));
        }
        try {
            // bizParams is read as JSON text and parsed into a map of strings; malformed text
            // throws into the catch, and the method then returns null.
            Map<String, String> bizParams = JSONObject.parseObject(trackArgs.getString("bizParams"),
                    new TypeReference<Map<String, String>>() {
                    });
            // The spm getters read trackArgs on each call instead of copying the values now, so
            // they return whatever spm_c and spm_d trackArgs holds when the tracker asks.
            UTTrackerUtil.SpmSource spmSource = new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "98566")) {
                        return (String) ipChange.ipc$dispatch("98566", new Object[]{this});
                    }
                    return trackArgs.getString("spm_c");
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "98570")) {
                        return (String) ipChange.ipc$dispatch("98570", new Object[]{this});
                    }
                    return trackArgs.getString("spm_d");
                }
            };
            return new Pair<>(bizParams, spmSource);
        } catch (Throwable e) {
            LogUtil2.log(GnbConstants.LOG_TAG, "GNBGuideStats",
                    Log.WARN, "parseTrackArgs error：" + Log.getStackTraceString(e));
        }
        return null;
    }


    /**
     * 向 mtop.alsc.kbtcdp.ele.feedback 上报弹窗反馈行为
     *
     * @param guideInfo 弹窗信息
     * @param behavior 行为
     */
    public static void sendFeedback(JSONObject guideInfo, String behavior) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98581")) {
            ipChange.ipc$dispatch("98581", new Object[]{guideInfo, behavior});
            return;
        }
        // Without userTrackInfo there are no feedback ids to send, so the method returns before
        // building a request.
        if (guideInfo == null || !guideInfo.containsKey("userTrackInfo")) {
            return;
        }
        try {
            JSONObject userTrackInfo = guideInfo.getJSONObject("userTrackInfo");
            if (userTrackInfo == null) {
                return;
            }
            JSONObject data = new JSONObject();
            // cdpFeedBackId and cdpFeedBackCode are copied into spaceObjectId and spaceCode; a
            // missing field is put as null.
            data.put("spaceObjectId", userTrackInfo.getString("cdpFeedBackId"));
            data.put("spaceCode", userTrackInfo.getString("cdpFeedBackCode"));
            data.put("behavior", behavior);

            MtopRequest request = new MtopRequest();
            request.setApiName("mtop.alsc.kbtcdp.ele.feedback");
            request.setVersion("1.0");
            // The payload goes out as a JSON string in a POST, with the response kept as the
            // original JSON.
            request.setData(data.toJSONString());

            MtopBusiness business = MtopManager.guideBusiness(request);
            business.reqMethod(MethodEnum.POST);
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
            business.startRequest();
        } catch (Throwable e) {
            LogUtil2.log(GnbConstants.LOG_TAG, "GNBGuideStats",
                    Log.WARN, "feedback error：" + Log.getStackTraceString(e));
        }
    }
}
