/*
 * Fills the injected fields of a QQApiCallbackActivity. The BaseActivity injector runs first, and
 * then shareManager, shareInfo and imagePath are set from their providers, in that order. create
 * wraps the four collaborators. injectMembers casts its argument and forwards it to
 * injectActivity. The constructor checks each collaborator for null only when assertions are
 * enabled for the class.
 */
package me.ele.marketing.share;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;
import me.ele.service.share2.ShareInfo2;

public final class CallbackActivityInjector implements MembersInjector {
  private static transient IpChange $ipChange;

  /**
   * Injects the fields that the BaseActivity superclass declares.
   */
  private final MembersInjector<BaseActivity> membersInjector;
  private final Provider<QQShareManager> helperProvider;
  private final Provider<ShareInfo2> serviceProvider;
  /**
   * Supplies the String that injectActivity writes into imagePath.
   */
  private final Provider<String> textProvider;

  static {
      ReportUtil.addClassCallTime(2024684155);
      ReportUtil.addClassCallTime(9544392);
  }

  @Override
  public void injectMembers(Object arg0) {
      // An argument that is not a QQApiCallbackActivity throws ClassCastException here. A null
      // passes the cast and is rejected in injectActivity.
      injectActivity((QQApiCallbackActivity) arg0);
  }

  /**
   * True when assertions are disabled, in which case null collaborators pass the constructor
   * unchecked.
   */
  private static final boolean $assertionsOff = !CallbackActivityInjector.class.desiredAssertionStatus();

  public CallbackActivityInjector(
      MembersInjector<BaseActivity> membersInjector,
      Provider<QQShareManager> helperProvider,
      Provider<ShareInfo2> serviceProvider,
      Provider<String> textProvider) {
    if (!$assertionsOff && membersInjector == null) {
      throw new AssertionError();
    }
    this.membersInjector = membersInjector;
    if (!$assertionsOff && helperProvider == null) {
      throw new AssertionError();
    }
    this.helperProvider = helperProvider;
    if (!$assertionsOff && serviceProvider == null) {
      throw new AssertionError();
    }
    this.serviceProvider = serviceProvider;
    if (!$assertionsOff && textProvider == null) {
      throw new AssertionError();
    }
    this.textProvider = textProvider;
  }

  public void injectActivity(QQApiCallbackActivity instance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24578")) {
      ipChange.ipc$dispatch("24578", new Object[]{this, instance});
    } else {
      // A null target is refused before the base injector or any provider is called.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      }
      // Base-class members go in first. Each provider is then asked once per injection, so
      // injecting two activities calls every provider twice.
      membersInjector.injectMembers(instance);
      instance.shareManager = helperProvider.get();
      instance.shareInfo = serviceProvider.get();
      instance.imagePath = textProvider.get();
    }
  }

  /**
   * Typed counterpart of the constructor; it takes the same four collaborators in the same order.
   */
  public static MembersInjector<QQApiCallbackActivity> create(
      MembersInjector<BaseActivity> membersInjector,
      Provider<QQShareManager> helperProvider,
      Provider<ShareInfo2> serviceProvider,
      Provider<String> textProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24569")) {
      return (MembersInjector<QQApiCallbackActivity>) ipChange.ipc$dispatch("24569", new Object[]{membersInjector, helperProvider, serviceProvider, textProvider});
    } else {
      return new CallbackActivityInjector(membersInjector, helperProvider, serviceProvider, textProvider);
    }
  }
}
