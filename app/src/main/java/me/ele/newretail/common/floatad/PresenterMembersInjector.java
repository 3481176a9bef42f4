/*
 * Fills the injected activity and account fields of a FloatingAdPresenter from two providers given
 * at construction. injectMembers() accepts any Object and casts it, so a non-presenter argument
 * fails with a ClassCastException. injectFields() then rejects null and sets each field from a
 * fresh get() call. create() is how FloatingAdComponentImpl builds this injector.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class PresenterMembersInjector implements MembersInjector {
  private static transient IpChange $ipChange;
  private static final boolean $assertionsOff;

  static {
    ReportUtil.addClassCallTime(-421056645);
    ReportUtil.addClassCallTime(9544392);
    $assertionsOff = !PresenterMembersInjector.class.desiredAssertionStatus();
  }

  private final Provider<Activity> activityProvider;

  private final Provider<AccountFacade> accountProvider;

  @Override
  public void injectMembers(java
      .lang.Object floatingAdPresenter) {
    injectFields((FloatingAdPresenter) floatingAdPresenter);
  }

  public PresenterMembersInjector(Provider<Activity> activityProvider, Provider<AccountFacade> accountProvider) {
    // These asserts act only when assertions are enabled; otherwise a null provider fails at the
    // first injectFields().
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
  }

  public void injectFields(FloatingAdPresenter floatingAdPresenter) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19922")) {
      ipChange.ipc$dispatch("19922", new Object[]{this, floatingAdPresenter});
      return;
    }
    // Checked before any field is written, so a null argument leaves nothing partly injected.
    if (floatingAdPresenter == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned directly, which compiles because the presenter's protected fields
    // are visible within this package.
    floatingAdPresenter.activity = activityProvider.get();
    floatingAdPresenter.account = accountProvider.get();
  }

  public static MembersInjector<FloatingAdPresenter> create(Provider<Activity> activityProvider, Provider<AccountFacade> accountProvider) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "19905")) {
      return (MembersInjector<FloatingAdPresenter>) ipChange.ipc$dispatch("19905", new Object[]{activityProvider, accountProvider});
    }
    return new PresenterMembersInjector(activityProvider, accountProvider);
  }

}
