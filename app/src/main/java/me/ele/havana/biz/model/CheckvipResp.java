/*
 * Models the VIP check response as three nested levels: the outer response holds a Check, which
 * holds a canRetry flag and a CheckVip with three membership flags. Each getter and setter first
 * offers its call to its class's static IpChange dispatcher and falls through to plain field
 * access only when the runtime reports no support for that method key. Reading beFoodie takes
 * three calls: getData(), then getData() on the Check, then isBeFoodie(); either getData returns
 * null if that level was never set.
 */
package me.ele.havana.biz.model;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class CheckvipResp extends BaseOutDo {
    private static transient IpChange $ipChange;

    private Check data;

    /**
     * Overrides BaseOutDo's Object-returning getData with the covariant return type Check, so
     * callers need no cast.
     */
    @Override
    public Check getData() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68361")) {
            return (Check) change.ipc$dispatch("68361", new Object[]{this});
        }
        return data;
    }

    /**
     * Setters dispatch with both this and the new value in the argument array and return right
     * after, so the field keeps its old value when the dispatcher handles the call.
     */
    public void setData(Check data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68366")) {
            change.ipc$dispatch("68366", new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    @Keep
    public static class Check {
        private static transient IpChange $ipChange;

        /**
         * canRetry has no initializer, so it reads false until set or filled from the response.
         */
        public boolean isCanRetry() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68319")) {
                return (Boolean) change.ipc$dispatch("68319", new Object[]{this});
            }
            return canRetry;
        }

        public void setCanRetry(boolean canRetry) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68323")) {
                change.ipc$dispatch("68323", new Object[]{this, canRetry});
                return;
            }
            this.canRetry = canRetry;
        }

        /**
         * Named like the outer getData but returns the inner CheckVip, the second level of
         * nesting.
         */
        public CheckVip getData() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68315")) {
                return (CheckVip) change.ipc$dispatch("68315", new Object[]{this});
            }
            return data;
        }

        /**
         * A boolean argument is autoboxed into the Object array, as in the CheckVip setters below.
         */
        public void setData(CheckVip data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68326")) {
                change.ipc$dispatch("68326", new Object[]{this, data});
                return;
            }
            this.data = data;
        }

        /**
         * Declared after the methods, which Java allows; unset values default to false and null.
         */
        private boolean canRetry;
        private CheckVip data;

    }

    /**
     * The three flags are independent; nothing here ties beFoodie, beAliVip and beActive together,
     * so all eight combinations can be stored and read back.
     */
    @Keep
    public static class CheckVip {
        private static transient IpChange $ipChange;

        public boolean isBeFoodie() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68340")) {
                return (Boolean) change.ipc$dispatch("68340", new Object[]{this});
            }
            return beFoodie;
        }

        public void setBeFoodie(boolean beFoodie) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68354")) {
                change.ipc$dispatch("68354", new Object[]{this, beFoodie});
                return;
            }
            this.beFoodie = beFoodie;
        }

        public boolean isBeAliVip() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68338")) {
                return (Boolean) change.ipc$dispatch("68338", new Object[]{this});
            }
            return beAliVip;
        }

        public void setBeAliVip(boolean beAliVip) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68350")) {
                change.ipc$dispatch("68350", new Object[]{this, beAliVip});
                return;
            }
            this.beAliVip = beAliVip;
        }

        public boolean isBeActive() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68335")) {
                return (Boolean) change.ipc$dispatch("68335", new Object[]{this});
            }
            return beActive;
        }

        public void setBeActive(boolean beActive) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68344")) {
                change.ipc$dispatch("68344", new Object[]{this, beActive});
                return;
            }
            this.beActive = beActive;
        }

        private boolean beFoodie;
        private boolean beAliVip;
        private boolean beActive;


    }
}
