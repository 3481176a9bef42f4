/*
 * Singleton that forwards extension-link data requests and page jumps to a delegate set through
 * onExtlinkData, and does nothing when no delegate is set. It caches the model from the last data
 * request, and goPage reads that cache when it logs a tracking event. The event's type, jump URL
 * and restore id therefore come from the most recent request, or are empty strings if none has
 * arrived. init only starts the login page source recorder.
 */
package me.ele.havana.other;

import android.util.Log;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import me.ele.havana.other.model.ExtlinkModel;
import me.ele.log.LogUtil2;
import me.ele.warlock.extlink.LoginPageSourceRecorder;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * 扩展链接管理器
 */
@Keep
public class ExtlinkManager implements ExtlinkInterface {

    private ExtlinkInterface mIInter;
    private static final ExtlinkManager INSTNSE = new ExtlinkManager();
    private ExtlinkModel extlinkModel;

    public static ExtlinkManager getInstance() {
        return INSTNSE;
    }


    public void init() {
        LoginPageSourceRecorder.getInstance().init();
    }

    public void onExtlinkData(ExtlinkInterface mIInter) {
        this.mIInter = mIInter;
    }

    @Override
    public void requestExtLinkData(String url, final ExtlinkCallback callback) {
        if (mIInter != null) {
            // The wrapper caches the model only after the caller's callback returns, so code
            // inside that callback still sees the previous model.
            mIInter.requestExtLinkData(url, new ExtlinkCallback() {
                @Override
                public void onDataReceived(ExtlinkModel model) {
                    callback.onDataReceived(model);
                    extlinkModel = model;
                }
            });
        }
    }

    @Override

    public void goPage(String source) {
        // Tracking runs before the null check, so a jump attempted with no delegate is still
        // logged, with isEmptyIInter set to true.
        reportAnswersloginLogin("goPage",mIInter,source);
        if (mIInter != null) {
            mIInter.goPage(source);
        }
    }

    private void reportAnswersloginLogin(String extlinkType, ExtlinkInterface mIInter, String source) {
        // Exceptions raised while logging are swallowed, so tracking does not stop goPage from
        // reaching the delegate.
        try {
            LogUtil2.log("Havava","ExtlinkManager", Log.DEBUG,"openLoginSource: "+source);

            Map<String, String> params = new HashMap<>();
            params.put("extlinkType", extlinkType);
            Map dimenstion = new HashMap<>();
            dimenstion.put("isEmptyIInter", mIInter == null);
            dimenstion.put("type", extlinkModel != null ? extlinkModel.getType() : "");
            dimenstion.put("JumpUrl", extlinkModel != null ? extlinkModel.getmJumpUrl() : "");
            dimenstion.put("RestoreId", extlinkModel != null ? extlinkModel.getRestoreId() : "");
            dimenstion.put("openLoginSource", source);
            APFAnswers.getInstance().trackTimingWithBuilder("ELEExtLink", 1, dimenstion, params, "Havana", LogLevel2.Info);
        } catch (Exception e) {
        }
    }


}
