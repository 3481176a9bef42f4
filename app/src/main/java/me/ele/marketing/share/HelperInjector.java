/*
 * Dagger members injector that sets the application field of a QQShareManager. injectMembers casts
 * the incoming object and hands it to injectApplication. That method rejects a null target and
 * asks the Provider of Application for a value once per injection.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelperInjector implements MembersInjector {
  private static transient IpChange $ipChange;

  private final Provider<Application> applicationProvider;

  static {
      ReportUtil.addClassCallTime(-254276121);
      ReportUtil.addClassCallTime(9544392);
  }

  @Override
  public void injectMembers(Object arg0) {
      // The cast throws ClassCastException if the argument is not a QQShareManager.
      injectApplication((QQShareManager) arg0);
  }

  /**
   * When assertions are off, the constructor's null check on the provider is skipped.
   */
  private static final boolean $assertionsOff = !HelperInjector.class.desiredAssertionStatus();

  public HelperInjector(Provider<Application> applicationProvider) {
    if (!$assertionsOff && applicationProvider == null) {
      throw new AssertionError();
    }
    this.applicationProvider = applicationProvider;
  }

  public void injectApplication(QQShareManager instance) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24596")) {
      ipChange.ipc$dispatch("24596", new Object[]{this, instance});
    } else {
      // Unlike the constructor check, this null check runs whatever the assertion status is.
      if (instance == null) {
        throw new NullPointerException("Cannot inject members into a null reference");
      }
      // The provider is read on each injection, so two targets get the results of two separate get
      // calls.
      instance.application = applicationProvider.get();
    }
  }

  public static MembersInjector<QQShareManager> create(Provider<Application> applicationProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24581")) {
      return (MembersInjector<QQShareManager>) ipChange.ipc$dispatch("24581", new Object[]{applicationProvider});
    } else {
      return new HelperInjector(applicationProvider);
    }
  }
}
