/*
 * Hands out one shared MUSInstanceFactory and builds MUSInstance objects from it. Each instance is
 * a new MUSDKInstance made with the given context and, optionally, an instance config. The shared
 * factory sits in the nested Holder class, whose static initializer creates it.
 */
package com.taobao.android.muise_sdk;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * MUSDKInstance 统一在这里构建提供
 */
public class MUSInstanceFactory {

  public static transient volatile IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(67375038);
  }

  public static class Holder {

    public static transient volatile IpChange $ipChange;
    /**
     * Created when Holder is first initialized, which the JVM does once under its
     * class-initialization lock, so concurrent first calls to getInstance all see the same
     * factory.
     */
    private static MUSInstanceFactory INST;

    static {
      ReportUtil.addClassCallTime(1808297330);
      INST = new MUSInstanceFactory();
    }

    private Holder() { }
  }

  public static MUSInstanceFactory getInstance() {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (MUSInstanceFactory) change.ipc$dispatch(
          "getInstance.()Lcom/taobao/android/muise_sdk/MUSInstanceFactory;", new Object[0]);
    }

    return Holder.INST;
  }

  private MUSInstanceFactory() { }

  @MainThread
  public MUSInstance createInstance(Context context, @Nullable MUSInstanceConfig config) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (MUSInstance) change.ipc$dispatch(
          "createInstance.(Landroid/content/Context;Lcom/taobao/android/muise_sdk/MUSInstanceConfig;)Lcom/taobao/android/muise_sdk/MUSInstance;",
          new Object[] { this, context, config });
    }

    return new MUSDKInstance(context, config);
  }

  /**
   * Same as the overload above, but uses the MUSDKInstance constructor that takes only a context.
   */
  public MUSInstance createInstance(Context context) {
    IpChange change = $ipChange;
    if (change != null && change instanceof IpChange) {
      return (MUSInstance) change.ipc$dispatch(
          "createInstance.(Landroid/content/Context;)Lcom/taobao/android/muise_sdk/MUSInstance;",
          new Object[] { this, context });
    }

    return new MUSDKInstance(context);
  }
}
