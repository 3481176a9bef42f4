/*
 * Runs one detection session. It keeps the context, business config and detect context, creates
 * the DetectController that does the work, and guards it with a running flag. startDetect or
 * startPreview sets the flag, feedFrame passes camera frames on only while it is set, and stop or
 * pause clears it. The config and detect context also feed tracking: the first start sends one
 * algorithm-start log, and every log is filed under the config's verify token.
 */
package com.alibaba.security.realidentity;

import android.content.Context;

import com.alibaba.security.realidentity.biz.config.RPBizConfig;
import com.alibaba.security.realidentity.service.track.model.TrackLog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class DetectSession {
    private static transient IpChange $ipChange;

    private static final String TAG = "q";
    private Context context = null;
    private RPBizConfig config;
    private DetectContext detectContext;
    private DetectController controller = null;
    /**
     * Shared by startDetect and startPreview, so once either has run the other is ignored until
     * stop clears the flag.
     */
    private boolean running = false;
    /**
     * Never reset, so the algorithm-start log is sent at most once per session, even across a stop
     * and restart.
     */
    private boolean trackStarted;
    public DetectSession(Context context, RPBizConfig config, DetectContext detectContext, DetectListener listener) {
        initialize(context, config, detectContext, listener);
    }

    private void initialize(Context context, RPBizConfig config, DetectContext detectContext, DetectListener listener) {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"87056")) {
            ipChange.ipc$dispatch("87056",new Object[]{this,context,config,detectContext,listener});
        }else {
            this.context = context;
            this.config = config;
            this.detectContext = detectContext;
            // The controller is handed this session together with the same config, detect context
            // and listener.
            controller = new DetectController(context, this, config, detectContext, listener);
        }

    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"87112")?
                (Context)ipChange.ipc$dispatch("87112",new Object[]{this}):this.context;
    }

    public RPBizConfig getConfig() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange,"87122")?
                (RPBizConfig)ipChange.ipc$dispatch("87122",new Object[]{this}):this.config;
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87131")) {
            ipChange.ipc$dispatch("87131", new Object[]{this});
            return;
        }
        // Stops first so running is false before the controller is paused; pausing a session that
        // is already stopped only pauses the controller.
        if (running) {
            stop();
        }
        if (controller != null) {
            controller.pause();
        }
    }

    public void startDetect() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87143")) {
            ipChange.ipc$dispatch("87143", new Object[]{this});
            return;
        }
        if (running) return;
        if (!trackStarted) {
            sendLog(TrackLog.createBioMonitorAlgoStartLog(buildTrackInfo()));
            trackStarted = true;
        }
        controller.startDetect();
        running = true;
    }

    public void startPreview() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87148")) {
            ipChange.ipc$dispatch("87148", new Object[]{this});
            return;
        }
        if (running) return;
        if (!trackStarted) {
            sendLog(TrackLog.createBioMonitorAlgoStartLog(buildTrackInfo()));
            trackStarted = true;
        }
        controller.startPreview();
        running = true;
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87155")) {
            ipChange.ipc$dispatch("87155", new Object[]{this});
            return;
        }
        if (!running) return;
        // Cleared before controller.stop, so feedFrame drops frames from this point on.
        running = false;
        controller.stop();
    }

    /**
     * Height comes before width here and is forwarded in that order.
     */
    public void feedFrame(byte[] data, int imageHeight,
                          int imageWidth, int rotation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87077")) {
            ipChange.ipc$dispatch("87077", new Object[]{this, data, new Integer(imageHeight), new Integer(imageWidth), new Integer(rotation)});
            return;
        }
        // Frames that arrive before a start or after stop or pause are discarded.
        if (!running) return;
        controller.feedFrame(data, imageHeight, imageWidth, rotation);
    }

    private String buildTrackInfo() {
        IpChange ipChange = $ipChange;
        if(AndroidInstantRuntime.support(ipChange,"87071")) {
            return (String) ipChange.ipc$dispatch("87071", new Object[]{this});
        }else {
            Map<String, String> trackInfoMap = new HashMap<>();
            // A colorful biometrics type is labelled "colorful"; every other type is labelled
            // "action".
            trackInfoMap.put("detectType", StringUtil2.isColorful(config.getBiometricsType()) ? "colorful"
                    : "action");
            trackInfoMap.put("wukongSwitch", String.valueOf(
                    config.getDegradeConfig().isWukongEnabled));
            return JsonUtil2.toJson((Object) trackInfoMap);
        }
    }

    public void sendLog(TrackLog log) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87093")) {
            ipChange.ipc$dispatch("87093", new Object[]{this, log});
            return;
        }
        // Logs are grouped in the detect context by the session's verify token.
        detectContext.addTrackLog(config.getBasicsConfig().verifyToken, log);
    }

    public void setStatus(int status) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "87106")) {
            ipChange.ipc$dispatch("87106", new Object[]{this, new Integer(status)});
            return;
        }
        controller.setStatus(status);
    }

}
