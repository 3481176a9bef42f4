/*
 * Turns a Phenix image-load failure event into a throwable that holds the ticket, URL, result code
 * and HTTP status, and reports it while it is built. convert copies the event fields and then
 * calls report. report always writes an error log line, and it sends an analytics event only when
 * contains accepts the result code or the upload flag is set. convert calls report before it
 * returns, and upload is still false at that point, so for converted events the result-code check
 * alone decides whether the event is sent.
 */
package me.ele.base.image;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;

import java.util.HashMap;

import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class FailPhenixException extends Throwable {

    private static transient IpChange $ipChange;
    private static final String TAG = "FailPhenixException";
    public PhenixTicket ticket;
    public String url;
    public int resultCode;
    public int httpCode;
    public String httpMessage;
    /**
     * When this is true, report sends the analytics event even for a result code that contains
     * rejects.
     */
    public boolean upload;

    public static FailPhenixException convert(FailPhenixEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98263")) {
            return (FailPhenixException) ipChange.ipc$dispatch("98263", new Object[]{event});
        } else {
            FailPhenixException exception = new FailPhenixException();
            exception.ticket = event.getTicket();
            exception.url = event.getUrl();
            exception.resultCode = event.getResultCode();
            exception.httpCode = event.getHttpCode();
            exception.httpMessage = event.getHttpMessage();
            // A failure while reporting is printed and swallowed, so convert still returns the
            // filled-in exception.
            try {
                report(exception);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return exception;
        }
    }

    public static void report(FailPhenixException e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98269")) {
            ipChange.ipc$dispatch("98269", new Object[]{e});
        } else {
            HashMap<String, String> map = new HashMap<>();
            String url = e.url;
            int httpCode = e.httpCode;
            int resultCode = e.resultCode;
            String httpMessage = e.httpMessage;
            // level 6 is the error priority
            LogUtil2.log("ElemePhenix.RxPhenix", TAG, 6, "url: " + url + ", httpCode: " + httpCode + ", resultCode: " + resultCode + ", httpMessage: " + httpMessage + ".");
            // Example: resultCode 801020 with upload false is sent. A result code outside the four
            // listed values with upload false gets only the log line.
            if (contains(resultCode) || e.upload) {
                // httpCode and resultCode go into the string map, and url and httpMessage go into
                // the detail map; both maps are passed to the tracker.
                map.put("httpCode", String.valueOf(httpCode));
                map.put("resultCode", String.valueOf(resultCode));
                HashMap<String, Object> detailMap = new HashMap<>();
                detailMap.put("url", url);
                detailMap.put("httpMessage", httpMessage);
                APFAnswers.getInstance().trackClickWithBuilder("FailPhenixException", detailMap, map, "ElemePhenix.RxPhenix", LogLevel2.Error);
            }
        }
    }

    @Override
    @NonNull
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98274")) {
            return (String) ipChange.ipc$dispatch("98274", new Object[]{this});
        }
        return "FailPhenixException{" + "ticket=" + this.ticket + ", url='" + this.url + '\'' + ", resultCode=" + this.resultCode + ", httpCode=" + this.httpCode + ", httpMessage='" + this.httpMessage + '\'' + '}';
    }

    public static boolean contains(int resultCode) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "98251")) {
            return ((Boolean) ipChange.ipc$dispatch("98251", new Object[]{Integer.valueOf(resultCode)})).booleanValue();
        } else if (resultCode == 801010 || resultCode == 801020 || resultCode == 801090 || resultCode == 201012) {
            z = true;
        }
        return z;
    }
}
