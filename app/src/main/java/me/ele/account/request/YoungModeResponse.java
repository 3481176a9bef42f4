/*
 * Response wrapper whose getData override returns the private data field as a YoungModeData, which
 * can also be set through setData. YoungModeData holds a boolean result and a long systemTime,
 * each with a getter and a setter.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class YoungModeResponse extends BaseOutDo {
    private YoungModeData data;

    @Override
    public YoungModeData getData() {
        return data;
    }

    public void setData(YoungModeData data) {
        this.data = data;
    }

    @Keep
    public static class YoungModeData {
        /**
         * When never set, result and systemTime keep their Java defaults, false and 0.
         */
        private boolean result;
        private long systemTime;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public long getSystemTime() {
            return systemTime;
        }

        public void setSystemTime(long systemTime) {
            this.systemTime = systemTime;
        }
    }
}
