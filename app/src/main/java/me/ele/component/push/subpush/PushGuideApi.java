/*
 * Declares how callers ask for the notification guide; the outcome arrives as a PushGuideResult
 * passed to PushGuideCallback.onResult, not as a return value.
 */
package me.ele.component.push.subpush;

import com.uc.webview.export.annotations.Interface;

import java.util.Map;

import me.ele.component.push.subpush.entity.PushGuideResult;

@Interface
public interface PushGuideApi {

    //打开通知入口
    public void showPushGuide(Map<String, String> params, PushGuideCallback callback);

    interface PushGuideCallback {
        void onResult(PushGuideResult result);
    }

}
