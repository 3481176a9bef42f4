/*
 * Turns a user id, a behavior and ad-space identifiers into a feedback request. It sends the
 * request through the shared MtopManager instance, tagged with the device ttid.
 */
package me.ele.booking.ui.checkout.utils.feedback;

import android.util.Log;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.DeviceUtil;
import me.ele.base.utils.StringUtils;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 反馈类
 *
 */
public class FeedbackUtil {

    /**
     * Values for the behavior field; ChibeiFatigueReportNative uses only ADSHOW.
     */
    public static final String ADSHOW = "AdShow";
    public static final String ADCLICK = "AdClick";
    public static final String ADCLOSE = "AdClose";

    public static void feedback(String userId, String behavior,
                                String spaceObjectId, String spaceCode) {
        MtopAlscKbtcdpFeedbackRequest req = new MtopAlscKbtcdpFeedbackRequest();
        // A null or empty user id leaves the field unset rather than sending an empty value.
        if (StringUtils.isNotEmpty(userId)) {
            req.setUserId(userId);
        }
        req.setBehavior(behavior);
        req.setSpaceCode(spaceCode);
        req.setSpaceObjectId(spaceObjectId);

        feedback(req);
    }

    /**
     * Accepts any mtop data object, and the four-argument overload calls it. The response is never
     * read: the listener writes the same log line whether or not the call succeeded.
     */
    public static void feedback(IMTOPDataObject object) {
        MtopManager.getMtopInstance()
                .build(object, DeviceUtil.getTtid())
                .addListener(new MtopCallback.MtopFinishListener() {
                    @Override
                    public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {
                        Log.i("chibei_open", "mtop.alsc.kbtcdp.feedback");
                    }
                })
                .syncRequest();
    }
}
