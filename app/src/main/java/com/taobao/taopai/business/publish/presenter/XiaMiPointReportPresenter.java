/*
 * Reports a song usage event to an mtop point-report API, and on platform B first logs a matching
 * tracking event. playPointReport takes a song id and one of the two action constants. Tracking
 * runs only when the id is non-empty, but the network report is sent on every call. The result is
 * only written to the log and no callback is involved. release cancels the latest report.
 */
package com.taobao.taopai.business.publish.presenter;

import android.text.TextUtils;

import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.business.publish.util.NetWorkAction;
import com.taobao.taopai.business.publish.util.NetWorkUtil;
import com.taobao.taopai.business.publish.util.response.XiaMiPointReportResponse;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.log.AppLogger;

public class XiaMiPointReportPresenter {

    /**
     * These two values serve both as the switch keys for tracking and as the action parameter sent
     * to the server.
     */
    public static final String TYPE_USE = "USE";
    public static final String TYPE_PLAY_MUSIC = "PLAY_MUSIC";

    private NetWorkAction netWorkAction;

    public void playPointReport(String songId, String type) {
        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
            if (!TextUtils.isEmpty(songId)) {
                Map<String, Object> mapTrack = new HashMap<>();
                mapTrack.put("resourceId", songId);
                // A type other than the two constants skips tracking but is still sent as the
                // action below.
                switch (type) {
                    case TYPE_USE:
                        ShootUtil.getInstance()
                            .track(ShootParam.TrackType.T_SHOW,
                                "2101",
                                "Click-Next",
                                "a2f12",
                                "b25670",
                                "c64526",
                                "d133952",
                                mapTrack);
                        break;
                    case TYPE_PLAY_MUSIC:
                        ShootUtil.getInstance()
                            .track(ShootParam.TrackType.T_SHOW,
                                "2101",
                                "Click-Music",
                                "a2f12",
                                "b25670",
                                "c64526",
                                "d132956",
                                mapTrack);
                        break;
                }
            }
        }
        // This request is sent whatever the platform and whether or not songId is empty, and each
        // call reports num as 1.
        netWorkAction = NetWorkUtil.makeBuilder()
            .setApiName("mtop.alsc.content.business.course.pointReport")
            .setVersion("1.0")
            .addParam("resourceId", songId)
            .addParam("num", 1)
            .addParam("resourceType", "song")
            .addParam("action", type)
            .buildMtop()
            .execute(new NetWorkAction.OnNetWorkCallback<XiaMiPointReportResponse.Bean>() {
                @Override
                public void onSuccess(XiaMiPointReportResponse.Bean bean) {
                    AppLogger.d("playPointReport", "onSuccess");
                }

                @Override
                public void onFail(int code, String errorCode, String errorMessage) {
                    AppLogger.d("playPointReport", "onFail");
                }

                @Override
                public void onStart() {
                }
            }, XiaMiPointReportResponse.class);
    }

    public void release() {
        if (netWorkAction != null) netWorkAction.cancel();
    }
}
