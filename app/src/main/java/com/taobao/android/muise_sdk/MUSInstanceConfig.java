package com.taobao.android.muise_sdk;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Initialization configurations of an instance are encapsulated here.
 */
public class MUSInstanceConfig {

  public static transient volatile IpChange $ipChange;
  /**
   * Null until setDebugIdentity is called. Both flags below start false.
   */
  private String mDebugIdentity;
  private boolean mIncremental;
  private boolean mRecycleWhenDetached;

  static {
    ReportUtil.addClassCallTime(-1594491378);
  }

  /**
   * Incremental or full update
   *
   * @return True to update incrementally
   */
  public boolean isIncremental() {
    IpChange change = $ipChange;
    // When $ipChange is set, each method here forwards to it with this and its arguments instead
    // of using the fields.
    if (change != null && change instanceof IpChange) {
      return ((Boolean) change.ipc$dispatch("isIncremental.()Z",
          new Object[] { this })).booleanValue();
    }

    return mIncremental;
  }

  /**
   * Release the instance resource when view detached
   *
   * @param recycledWhenDetached True to release the instance's resource when view detached
   */
  public void setRecycledWhenDetached(boolean recycledWhenDetached) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("setRecycledWhenDetached.(Z)V",
          new Object[] { this, new Boolean(recycledWhenDetached) });
      return;
    }

    // Only the flag is stored here; this class does nothing when a view is detached.
    mRecycleWhenDetached = recycledWhenDetached;
  }

  /**
   * Should release the instance's resources when view detached
   *
   * @return True to release the instance's resources when view detached
   */
  public boolean isRecycledWhenDetached() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return ((Boolean) change.ipc$dispatch("isRecycledWhenDetached.()Z",
          new Object[] { this })).booleanValue();
    }

    return mRecycleWhenDetached;
  }

  /**
   * Set whether to update incrementally
   *
   * @param incremental True to update incrementally
   */
  public MUSInstanceConfig setIncremental(boolean incremental) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (MUSInstanceConfig) change.ipc$dispatch(
          "setIncremental.(Z)Lcom/taobao/android/muise_sdk/MUSInstanceConfig;",
          new Object[] { this, new Boolean(incremental) });
    }

    // Returns this so calls can be chained, unlike setRecycledWhenDetached and setDebugIdentity,
    // which return nothing.
    mIncremental = incremental;
    return this;
  }

  public String getDebugIdentity() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (String) change.ipc$dispatch("getDebugIdentity.()Ljava/lang/String;",
          new Object[] { this });
    }

    return mDebugIdentity;
  }

  public void setDebugIdentity(String debugIdentity) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      change.ipc$dispatch("setDebugIdentity.(Ljava/lang/String;)V",
          new Object[] { this, debugIdentity });
      return;
    }

    // Stored as given; null clears a previously set identity.
    this.mDebugIdentity = debugIdentity;
  }
}
