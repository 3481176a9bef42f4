/*
 * Stand-in for the security SDK's slide-captcha. Its puzzles come from the maker's server, which
 * cannot be had, so init reports the server fault (status 104) to the caller's handler, as the
 * SDK does when its server fails; a verification reports the same on the verify stage.
 */
package com.alibaba.wireless.security.open.nocaptcha;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.alibaba.wireless.security.open.SecException;

public interface INoCaptchaComponent {

    int STAGE_INIT = 1;
    int STAGE_VERIFY = 2;
    int STATUS_SERVER_FAULT = 104;

    void initNoCaptcha(String key, String scene, int width, int height, int timeout, Handler handler,
                       String extra) throws SecException;

    void putNoCaptchaTraceRecord(MotionEvent event) throws SecException;

    void noCaptchaVerification(String key) throws SecException;

    class Local implements INoCaptchaComponent {

        private Handler handler;

        @Override
        public void initNoCaptcha(String key, String scene, int width, int height, int timeout,
                                  Handler handler, String extra) {
            this.handler = handler;
            report(STAGE_INIT);
        }

        @Override
        public void putNoCaptchaTraceRecord(MotionEvent event) {
        }

        @Override
        public void noCaptchaVerification(String key) {
            report(STAGE_VERIFY);
        }

        private void report(int stage) {
            if (handler == null) {
                return;
            }
            Message message = handler.obtainMessage(stage);
            Bundle data = new Bundle();
            data.putInt("status", STATUS_SERVER_FAULT);
            message.setData(data);
            handler.sendMessage(message);
        }
    }
}
