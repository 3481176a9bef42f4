/*
 * Persisted state of one cached video: its md5-derived file name, a status and the timestamp set
 * when its download started. The status is either DOWNLOADING or SUCCESS; VGVideoManager acts only
 * on these two, and its expiry sweep compares timestamp with its 30-day period.
 */
package me.ele.android.vangoghplayer.cache;

import androidx.annotation.Keep;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class  VideoCache {

  private static transient IpChange $ipChange;

  /**
   * Any other value, such as the 0 left by the no-arg constructor, matches neither constant, so
   * VGVideoManager treats the record as neither cached nor in progress.
   */
  public static final int DOWNLOADING = 100 ;
  public static final int SUCCESS = 101;

  private String fileName ;
  private int status ;
  private long timestamp ;

  public VideoCache() {
  }

  public VideoCache(String fileName, long timestamp) {
    this.fileName = fileName;
    // A new record always starts as DOWNLOADING and becomes SUCCESS only through setStatus.
    this.status = DOWNLOADING ;
    this.timestamp = timestamp;
  }

  public String getFileName() {
    if (AndroidInstantRuntime.support($ipChange, "97599")) {
      return (String)$ipChange.ipc$dispatch("97599", new Object[]{this});
    }
    return fileName;
  }

  public void setFileName(String fileName) {
    if (AndroidInstantRuntime.support($ipChange, "97616")) {
      $ipChange.ipc$dispatch("97616", new Object[]{this, fileName});
      return;
    }
    this.fileName = fileName;
  }

  public int getStatus() {
    if (AndroidInstantRuntime.support($ipChange, "97603")) {
      return (int)$ipChange.ipc$dispatch("97603", new Object[]{this});
    }
    return status;
  }

  public void setStatus(int status) {
    if (AndroidInstantRuntime.support($ipChange, "97621")) {
      $ipChange.ipc$dispatch("97621", new Object[]{this, status});
      return;
    }
    this.status = status;
  }

  public long getTimestamp() {
    if (AndroidInstantRuntime.support($ipChange, "97613")) {
      return (long)$ipChange.ipc$dispatch("97613", new Object[]{this});
    }
    return timestamp;
  }

  public void setTimestamp(long timestamp) {
    if (AndroidInstantRuntime.support($ipChange, "97629")) {
      $ipChange.ipc$dispatch("97629", new Object[]{this, timestamp});
      return;
    }
    this.timestamp = timestamp;
  }
}
