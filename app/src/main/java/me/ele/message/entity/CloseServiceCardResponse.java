/*
 * Models the mtop response to the close-service-card call: it extends BaseOutDo and narrows
 * getData to the nested CloseServiceCardResult, whose single string field close carries the
 * result. As in the request, each accessor can be redirected through a static $ipChange hook
 * before it touches its field.
 */
package me.ele.message.entity;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class CloseServiceCardResponse extends BaseOutDo {
    private static transient IpChange $ipChange;
    private CloseServiceCardResult data;

    /**
     * A non-static inner class, so creating one needs an enclosing CloseServiceCardResponse
     * instance. It has its own $ipChange hook, separate from the outer class's hook.
     */
    @Keep
    public class CloseServiceCardResult {
        private static transient IpChange $ipChange;
        private String close;

        public String getClose() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38552")) {
                return (String) ipChange.ipc$dispatch("38552", new Object[]{this});
            }
            return this.close;
        }

        public void setClose(String str) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "38560")) {
                ipChange.ipc$dispatch("38560", new Object[]{this, str});
                return;
            }
            this.close = str;
        }
    }

    /**
     * Covariant override that returns the stored result, which is null until setData is called.
     */
    @Override
    public CloseServiceCardResult getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38502")) {
            return (CloseServiceCardResult) ipChange.ipc$dispatch("38502", new Object[]{this});
        }
        return this.data;
    }

    public void setData(CloseServiceCardResult closeServiceCardResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38518")) {
            ipChange.ipc$dispatch("38518", new Object[]{this, closeServiceCardResult});
            return;
        }
        this.data = closeServiceCardResult;
    }
}
