/*
 * Turns a failed image-load event into a Throwable that carries the ticket, URL and codes, and
 * reports it while building it. convert copies the event's fields and then calls report. report
 * always writes an error log line, and sends an analytics record only when contains accepts the
 * result code or upload is set. Since convert calls report on a fresh instance, upload is still
 * false then, so only the listed codes reach APFAnswers by that path. Each method first hands off
 * to $ipChange when the runtime supports its key.
 */
package me.ele.base.image;

import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;

import java.util.HashMap;

import me.ele.log.LogFacade;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ImageLoadException extends Throwable {
  private static final String TAG = "FailPhenixException";

  /**
   * These fields are filled only by convert; upload is never set here, so a caller that wants
   * every code sent must set it before calling report itself.
   */
  public PhenixTicket ticket;
  public boolean upload;
  public String url;
  public int resultCode;
  public int httpCode;
  public String httpMessage;
  /**
   * When this is non-null and the key is supported, each method returns the dispatched call
   * instead of running its body.
   */
  private static transient IpChange $ipChange;

  public static ImageLoadException convert(FailPhenixEvent event) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "81310")) {
      return (ImageLoadException) ipChange.ipc$dispatch("81310", new Object[]{event});
    }

    ImageLoadException e = new ImageLoadException();
    e.ticket = event.getTicket();
    e.url = event.getUrl();
    e.resultCode = event.getResultCode();
    e.httpCode = event.getHttpCode();
    e.httpMessage = event.getHttpMessage();

    // A failure while reporting is printed and swallowed, so convert still returns the built
    // exception.
    try {
      report(e);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    return e;
  }

  public static boolean contains(int resultCode) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "81295")) {
      return ((Boolean) ipChange.ipc$dispatch("81295", new Object[]{resultCode})).booleanValue();
    }

    // Membership test on four fixed codes; for example 801020 gives true and 404 gives false.
    return resultCode == 801010 || resultCode == 801020 || resultCode == 801090 || resultCode == 201012;
  }

  public static void report(ImageLoadException e) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "81318")) {
      ipChange.ipc$dispatch("81318", new Object[]{e});
      return;
    }

    HashMap<String, String> tags = new HashMap<>();
    String url = e.url;
    int httpCode = e.httpCode;
    int resultCode = e.resultCode;
    String httpMessage = e.httpMessage;
    //log every failure
    LogFacade.logMessage("ElemePhenix.RxPhenix", TAG, Log.ERROR,
            "url: " + url + ", httpCode: " + httpCode + ", resultCode: " + resultCode
                    + ", httpMessage: " + httpMessage + ".");

    // if the result code is in the list or upload is marked -> send to APFAnswers
    if (ImageLoadException.contains(resultCode) || e.upload) {
      // Codes go in as string tags, while URL and message go in the event map; the record reuses
      // the log line's TAG and module name.
      tags.put("httpCode", String.valueOf(httpCode));
      tags.put("resultCode", String.valueOf(resultCode));

      HashMap<String, Object> events = new HashMap<>();
      events.put("url", url);
      events.put("httpMessage", httpMessage);

      APFAnswers.getInstance()
              .recordSimpleWithModifier(
                      TAG,
                      events,
                      tags,
                      "ElemePhenix.RxPhenix",
                      LogLevel2.Error
              );
    }
  }

  @NonNull
  @Override
  public String toString() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "81328")) {
      return (String) ipChange.ipc$dispatch("81328", new Object[]{this});
    }

    // The label matches TAG rather than the class name, and null fields print as "null" through
    // string concatenation.
    return "FailPhenixException{"
            + "ticket=" + ticket
            + ", url='" + url + '\''
            + ", resultCode=" + resultCode
            + ", httpCode=" + httpCode
            + ", httpMessage='" + httpMessage + '\''
            + '}';
  }
}
