/*
 * Holds an error name and message as private strings, each read and written through accessors that
 * first let the patch hook handle the call when it supports that accessor's key.
 */
package me.ele.wp.apfanswers.response;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HttpError {

  // Runtime patch hook; when a patch supports a method, the call is dispatched through it.
  private static transient IpChange $ipChange;

  /**
   * Null until setMessage runs; getMessage then returns exactly the stored reference.
   */
  private String message;

  private String name;

  public String getMessage() {
    IpChange ipChange = HttpError.$ipChange;
    if (AndroidInstantRuntime.support(ipChange, "85620")) {
      return (String) ipChange.ipc$dispatch("85620", new Object[]{this});
    }
    return this.message;
  }

  /**
   * Uses if/else rather than an early return, with the same effect: a dispatched call leaves the
   * field unassigned.
   */
  public void setMessage(String message) {
    IpChange ipChange = HttpError.$ipChange;
    if (AndroidInstantRuntime.support(ipChange, "85634")) {
      ipChange.ipc$dispatch("85634", new Object[]{this, message});
    } else {
      this.message = message;
    }
  }

  public String getName() {
    IpChange ipChange = HttpError.$ipChange;
    if (AndroidInstantRuntime.support(ipChange, "85627")) {
      return (String) ipChange.ipc$dispatch("85627", new Object[]{this});
    }
    return this.name;
  }

  /**
   * Accepts null and stores it unchanged.
   */
  public void setName(String name) {
    IpChange ipChange = HttpError.$ipChange;
    if (AndroidInstantRuntime.support(ipChange, "85641")) {
      ipChange.ipc$dispatch("85641", new Object[]{this, name});
    } else {
      this.name = name;
    }
  }
}
