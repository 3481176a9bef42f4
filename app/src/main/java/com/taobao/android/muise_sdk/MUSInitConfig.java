/*
 * Carries the adapters and flags an SDK setup reads: eight adapter references plus two booleans, a
 * render-node flag that defaults to true and a debug flag that defaults to false. Callers get a
 * Builder from create(), chain setter calls that each store one value and return the same builder,
 * then call build(), which copies every builder field into a new MUSInitConfig. The config exposes
 * only getters, and nothing in the class writes its fields except build(). Every method first
 * checks the static $ipChange field and, when it is set, returns the result of ipc$dispatch
 * instead of running its own body.
 */
package com.taobao.android.muise_sdk;

import com.taobao.android.weex_framework.IMUSActivityNav;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.adapter.IMUSExceptionAdapter;
import com.taobao.android.weex_framework.adapter.IMUSFontAdapter;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.IMUSTrackAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSVideoCreator;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MUSInitConfig {

  /**
   * Shared by all instances. While it is null, every method here runs its own body. Once it is
   * set, each method hands a signature string and its arguments to ipc$dispatch and returns what
   * comes back, cast to the method's return type.
   */
  public static transient volatile IpChange $ipChange;
  private IMUSImageAdapter imageAdapter;
  private IMUSHttpAdapter httpAdapter;
  private IMUSActivityNav activityNav;
  private IMUSTrackAdapter trackAdapter;
  private IMUSExceptionAdapter exceptionAdapter;
  private IMUSStorageAdapter storageAdapter;
  private IMUSVideoCreator videoCreator;
  private IMUSFontAdapter fontAdapter;

  /**
   * Defaults to true, so a config built without calling renderNode(false) reports render nodes as
   * enabled.
   */
  private boolean enableRenderNode = true;

  /**
   * Left at the Java default of false unless the builder's debug(true) is called.
   */
  private boolean debug;

  static {
    // Runs once when the class loads, passing a fixed number to ReportUtil.addClassCallTime.
    ReportUtil.addClassCallTime(-1200502327);
  }

  public IMUSImageAdapter getImageAdapter() {
    // Same pattern as every method here: the static field is read once into a local, so the null
    // check and the dispatch use the same reference even if the field changes in between.
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (IMUSImageAdapter) change.ipc$dispatch(
          "getImageAdapter.()Lcom/taobao/android/muise_sdk/adapter/IMUSImageAdapter;",
          new Object[] { this });
    }

    // Returns whatever build() copied in, which is null when the builder's imageAdapter(...) was
    // never called; the other adapter getters behave the same way.
    return imageAdapter;
  }

  public IMUSHttpAdapter getHttpAdapter() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (IMUSHttpAdapter) change.ipc$dispatch(
          "getHttpAdapter.()Lcom/taobao/android/muise_sdk/adapter/IMUSHttpAdapter;",
          new Object[] { this });
    }

    return httpAdapter;
  }

  public IMUSFontAdapter getFontAdapter() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (IMUSFontAdapter) change.ipc$dispatch(
          "getFontAdapter.()Lcom/taobao/android/muise_sdk/adapter/IMUSFontAdapter;",
          new Object[] { this });
    }

    return fontAdapter;
  }

  public IMUSActivityNav getActivityNav() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (IMUSActivityNav) change.ipc$dispatch(
          "getActivityNav.()Lcom/taobao/android/muise_sdk/IMUSActivityNav;", new Object[] { this });
    }

    return activityNav;
  }

  public IMUSTrackAdapter getTrackAdapter() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (IMUSTrackAdapter) change.ipc$dispatch(
          "getTrackAdapter.()Lcom/taobao/android/muise_sdk/adapter/IMUSTrackAdapter;",
          new Object[] { this });
    }

    return trackAdapter;
  }

  public IMUSVideoCreator getVideoCreator() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (IMUSVideoCreator) change.ipc$dispatch(
          "getVideoCreator.()Lcom/taobao/android/muise_sdk/adapter/IMUSVideoCreator;",
          new Object[] { this });
    }

    return videoCreator;
  }

  public IMUSExceptionAdapter getExceptionAdapter() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (IMUSExceptionAdapter) change.ipc$dispatch(
          "getExceptionAdapter.()Lcom/taobao/android/muise_sdk/adapter/IMUSExceptionAdapter;",
          new Object[] { this });
    }

    return exceptionAdapter;
  }

  public boolean isEnableRenderNode() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      // The dispatched result is unboxed from a Boolean, so a null result would throw
      // NullPointerException here.
      return ((Boolean) change.ipc$dispatch("isEnableRenderNode.()Z",
          new Object[] { this })).booleanValue();
    }

    return enableRenderNode;
  }

  public boolean isDebug() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return ((Boolean) change.ipc$dispatch("isDebug.()Z", new Object[] { this })).booleanValue();
    }

    return debug;
  }

  /**
   * Each call returns a new, independent Builder; outside code gets a builder this way because the
   * Builder constructor is private.
   */
  public static com.taobao.android.muise_sdk.MUSInitConfig.Builder create() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (com.taobao.android.muise_sdk.MUSInitConfig.Builder) change.ipc$dispatch(
          "create.()Lcom/taobao/android/muise_sdk/MUSInitConfig$Builder;", new Object[0]);
    }

    return new Builder();
  }

  public IMUSStorageAdapter getStorageAdapter() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (IMUSStorageAdapter) change.ipc$dispatch(
          "getStorageAdapter.()Lcom/taobao/android/muise_sdk/module/builtin/storage/IMUSStorageAdapter;",
          new Object[] { this });
    }

    return storageAdapter;
  }

  /**
   * Holds the same ten values as MUSInitConfig with the same defaults, so build() can copy them
   * one to one.
   */
  public static class Builder {

    public static transient volatile IpChange $ipChange;
    private IMUSImageAdapter imageAdapter;
    private IMUSHttpAdapter httpAdapter;
    private IMUSActivityNav activityNav;
    private IMUSTrackAdapter trackAdapter;
    private IMUSExceptionAdapter exceptionAdapter;
    private IMUSStorageAdapter storageAdapter;
    private IMUSVideoCreator videoCreator;
    private IMUSFontAdapter fontAdapter;

    /**
     * Must keep the same default as the config's field, because build() always overwrites
     * config.enableRenderNode with this value.
     */
    private boolean enableRenderNode = true;

    private boolean debug;

    static {
      ReportUtil.addClassCallTime(-386218080);
    }

    private Builder() { }

    public Builder imageAdapter(IMUSImageAdapter imageAdapter) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (Builder) change.ipc$dispatch(
            "imageAdapter.(Lcom/taobao/android/muise_sdk/adapter/IMUSImageAdapter;)Lcom/taobao/android/muise_sdk/MUSInitConfig$Builder;",
            new Object[] { this, imageAdapter });
      }

      // Overwrites any earlier value, so the last call wins; null is stored as given and leaves
      // the config's adapter null.
      this.imageAdapter = imageAdapter;
      return this;
    }

    public Builder fontAdapter(IMUSFontAdapter fontAdapter) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (Builder) change.ipc$dispatch(
            "fontAdapter.(Lcom/taobao/android/muise_sdk/adapter/IMUSFontAdapter;)Lcom/taobao/android/muise_sdk/MUSInitConfig$Builder;",
            new Object[] { this, fontAdapter });
      }

      this.fontAdapter = fontAdapter;
      return this;
    }

    public Builder exceptionAdapter(IMUSExceptionAdapter exceptionAdapter) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (Builder) change.ipc$dispatch(
            "exceptionAdapter.(Lcom/taobao/android/muise_sdk/adapter/IMUSExceptionAdapter;)Lcom/taobao/android/muise_sdk/MUSInitConfig$Builder;",
            new Object[] { this, exceptionAdapter });
      }

      this.exceptionAdapter = exceptionAdapter;
      return this;
    }

    public Builder httpAdapter(IMUSHttpAdapter httpAdapter) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (Builder) change.ipc$dispatch(
            "httpAdapter.(Lcom/taobao/android/muise_sdk/adapter/IMUSHttpAdapter;)Lcom/taobao/android/muise_sdk/MUSInitConfig$Builder;",
            new Object[] { this, httpAdapter });
      }

      this.httpAdapter = httpAdapter;
      return this;
    }

    public Builder activityNav(IMUSActivityNav activityNav) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (Builder) change.ipc$dispatch(
            "activityNav.(Lcom/taobao/android/muise_sdk/IMUSActivityNav;)Lcom/taobao/android/muise_sdk/MUSInitConfig$Builder;",
            new Object[] { this, activityNav });
      }

      this.activityNav = activityNav;
      return this;
    }

    public Builder trackAdapter(IMUSTrackAdapter trackAdapter) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (Builder) change.ipc$dispatch(
            "trackAdapter.(Lcom/taobao/android/muise_sdk/adapter/IMUSTrackAdapter;)Lcom/taobao/android/muise_sdk/MUSInitConfig$Builder;",
            new Object[] { this, trackAdapter });
      }

      this.trackAdapter = trackAdapter;
      return this;
    }

    public Builder storageAdapter(IMUSStorageAdapter storageAdapter) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (Builder) change.ipc$dispatch(
            "storageAdapter.(Lcom/taobao/android/muise_sdk/module/builtin/storage/IMUSStorageAdapter;)Lcom/taobao/android/muise_sdk/MUSInitConfig$Builder;",
            new Object[] { this, storageAdapter });
      }

      this.storageAdapter = storageAdapter;
      return this;
    }

    public Builder videoCreator(IMUSVideoCreator videoCreator) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (Builder) change.ipc$dispatch(
            "videoCreator.(Lcom/taobao/android/muise_sdk/adapter/IMUSVideoCreator;)Lcom/taobao/android/muise_sdk/MUSInitConfig$Builder;",
            new Object[] { this, videoCreator });
      }

      this.videoCreator = videoCreator;
      return this;
    }

    public Builder debug(boolean debug) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        // The primitive argument is boxed because the dispatch array holds only objects.
        return (Builder) change.ipc$dispatch(
            "debug.(Z)Lcom/taobao/android/muise_sdk/MUSInitConfig$Builder;",
            new Object[] { this, new Boolean(debug) });
      }

      this.debug = debug;
      return this;
    }

    public Builder renderNode(boolean enableRenderNode) {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (Builder) change.ipc$dispatch(
            "renderNode.(Z)Lcom/taobao/android/muise_sdk/MUSInitConfig$Builder;",
            new Object[] { this, new Boolean(enableRenderNode) });
      }

      // Passing false is the only way to turn render nodes off, since both this field and the
      // config's field start as true.
      this.enableRenderNode = enableRenderNode;
      return this;
    }

    /**
     * Creates a new config on every call, copying references rather than the adapter objects, so
     * two configs built from one builder share the same adapters. Later setter calls on the
     * builder do not change configs already built. Example: create().debug(true).build() yields
     * isDebug() true, isEnableRenderNode() true and null from every adapter getter.
     */
    public MUSInitConfig build() {
      IpChange change = $ipChange;
      if (change != null && change instanceof IpChange) {
        return (MUSInitConfig) change.ipc$dispatch(
            "build.()Lcom/taobao/android/muise_sdk/MUSInitConfig;", new Object[] { this });
      }

      MUSInitConfig config = new MUSInitConfig();
      // Writing the config's private fields directly works because Builder is nested inside
      // MUSInitConfig; any field not copied here would keep the config's own default.
      config.imageAdapter = imageAdapter;
      config.httpAdapter = httpAdapter;
      config.debug = debug;
      config.activityNav = activityNav;
      config.trackAdapter = trackAdapter;
      config.storageAdapter = storageAdapter;
      config.videoCreator = videoCreator;
      config.exceptionAdapter = exceptionAdapter;
      config.enableRenderNode = enableRenderNode;
      config.fontAdapter = fontAdapter;
      return config;
    }
  }
}
