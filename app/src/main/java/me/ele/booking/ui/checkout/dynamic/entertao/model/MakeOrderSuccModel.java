/*
 * Mutable holder for an order-creation success result: the order id, a part-success flag and three
 * jump URLs (back, unsuccess and next). Each getter and setter only reads or writes its field.
 * hasNextUrl instead reports whether StringUtils2 treats nextUrl as non-empty, so callers can test
 * it before using getNextUrl. Every accessor first checks the IpChange hook; when the hook
 * applies, it returns the dispatched result and leaves the field untouched.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.StringUtils2;
import me.ele.performance.core.AppMethodBeat;

public class MakeOrderSuccModel {

    /**
     * Runtime hook shared by all accessors; each uses its own string key when asking
     * AndroidInstantRuntime whether to forward.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Defaults to false until setPartSuccess is called, so a freshly built model reads as a full
     * success.
     */
    private boolean partSuccess;    //是否是部分成功
    private String backUrl;         //返回需要跳转的url
    /**
     * Separate from backUrl; it is set independently and nothing here links it to partSuccess.
     */
    private String unSuccessUrl;        //部分成功需要跳转的url
    private String bizOrderId;      //订单Id
    private String nextUrl;         //下一步需要跳转的url

    static {
        AppMethodBeat.i(29048);
        ReportUtil.addClassCallTime(1521296310);
        AppMethodBeat.o(29048);
    }

    public boolean isPartSuccess() {
        AppMethodBeat.i(29037);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20143")) {
            // The dispatched Object is cast and unboxed, so the forwarded call must return a
            // Boolean.
            boolean flag = (boolean) ipChange.ipc$dispatch("20143", new Object[]{this});
            AppMethodBeat.o(29037);
            return flag;
        }
        boolean result = this.partSuccess;
        AppMethodBeat.o(29037);
        return result;
    }

    public void setPartSuccess(boolean partSuccess) {
        AppMethodBeat.i(29038);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20163")) {
            ipChange.ipc$dispatch("20163", new Object[]{this, partSuccess});
            AppMethodBeat.o(29038);
            return;
        }
        // Setters store the value exactly as given, with no null or format check.
        this.partSuccess = partSuccess;
        AppMethodBeat.o(29038);
    }

    public String getBackUrl() {
        AppMethodBeat.i(29039);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20114")) {
            String s = (String) ipChange.ipc$dispatch("20114", new Object[]{this});
            AppMethodBeat.o(29039);
            return s;
        }
        // Returned as stored, so it is null until setBackUrl has been called.
        String url = this.backUrl;
        AppMethodBeat.o(29039);
        return url;
    }

    public void setBackUrl(String str) {
        AppMethodBeat.i(29040);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20149")) {
            ipChange.ipc$dispatch("20149", new Object[]{this, str});
            AppMethodBeat.o(29040);
            return;
        }
        this.backUrl = str;
        AppMethodBeat.o(29040);
    }

    public String getUnSuccessUrl() {
        AppMethodBeat.i(29041);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20134")) {
            String s = (String) ipChange.ipc$dispatch("20134", new Object[]{this});
            AppMethodBeat.o(29041);
            return s;
        }
        // Returned as stored, so it is null until setUnSuccessUrl has been called.
        String url = this.unSuccessUrl;
        AppMethodBeat.o(29041);
        return url;
    }

    public void setUnSuccessUrl(String str) {
        AppMethodBeat.i(29042);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20170")) {
            ipChange.ipc$dispatch("20170", new Object[]{this, str});
            AppMethodBeat.o(29042);
            return;
        }
        this.unSuccessUrl = str;
        AppMethodBeat.o(29042);
    }

    public String getBizOrderId() {
        AppMethodBeat.i(29043);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20121")) {
            String s = (String) ipChange.ipc$dispatch("20121", new Object[]{this});
            AppMethodBeat.o(29043);
            return s;
        }
        // Returned as stored, so it is null until setBizOrderId has been called.
        String orderId = this.bizOrderId;
        AppMethodBeat.o(29043);
        return orderId;
    }

    public void setBizOrderId(String str) {
        AppMethodBeat.i(29044);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20155")) {
            ipChange.ipc$dispatch("20155", new Object[]{this, str});
            AppMethodBeat.o(29044);
            return;
        }
        // The order id is kept as a String and is neither parsed nor validated.
        this.bizOrderId = str;
        AppMethodBeat.o(29044);
    }

    public boolean hasNextUrl() {
        AppMethodBeat.i(29045);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20140")) {
            boolean flag = (boolean) ipChange.ipc$dispatch("20140", new Object[]{this});
            AppMethodBeat.o(29045);
            return flag;
        }
        // The only derived value in the model: the result depends solely on
        // StringUtils2.isNotEmpty(nextUrl), with a separate o call on each return path.
        if (StringUtils2.isNotEmpty(this.nextUrl)) {
            AppMethodBeat.o(29045);
            return true;
        }
        AppMethodBeat.o(29045);
        return false;
    }

    public String getNextUrl() {
        AppMethodBeat.i(29046);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20126")) {
            String s = (String) ipChange.ipc$dispatch("20126", new Object[]{this});
            AppMethodBeat.o(29046);
            return s;
        }
        // No emptiness check here; callers that need one should use hasNextUrl first.
        String url = this.nextUrl;
        AppMethodBeat.o(29046);
        return url;
    }

    public void setNextUrl(String str) {
        AppMethodBeat.i(29047);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20157")) {
            ipChange.ipc$dispatch("20157", new Object[]{this, str});
            AppMethodBeat.o(29047);
            return;
        }
        // Setting nextUrl is what changes the answer given by hasNextUrl.
        this.nextUrl = str;
        AppMethodBeat.o(29047);
    }
}
