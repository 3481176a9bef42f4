/*
 * Dagger members injector for TimelineDialog. It first runs the Dialog supertype injector it was
 * given, then fills the dialog's orderDetailService field from the OrderApi provider. Instances
 * come from create, and injectMembers passes straight to injectTimelineDialog. Both create and
 * injectTimelineDialog first ask AndroidInstantRuntime whether a replacement is registered under
 * their key and, if so, hand the call to it instead.
 */
package me.ele.orderdetail.ui.dialog;

import android.app.Dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.orderdetail.a.OrderApi;

public final class TimelineDialogMembersInjector implements MembersInjector<TimelineDialog> {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(-1716708645);
    ReportUtil.addClassCallTime(9544392);
  }

  private final MembersInjector<Dialog> supertypeInjector;

  private final Provider<OrderApi> dataProvider;

  public TimelineDialogMembersInjector(
      MembersInjector<Dialog> supertypeInjector, Provider<OrderApi> dataProvider) {
    // The asserts run only when assertions are enabled; otherwise a null argument is stored as is
    // and only fails once injection uses it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert dataProvider != null;
    this.dataProvider = dataProvider;
  }

  @Override
  public void injectMembers(TimelineDialog instance) {
    injectTimelineDialog(instance);
  }

  public static MembersInjector<TimelineDialog> create(
      MembersInjector<Dialog> supertypeInjector, Provider<OrderApi> dataProvider) {
    IpChange change = TimelineDialogMembersInjector.$ipChange;
    boolean support = AndroidInstantRuntime.support(change, "36968");
    if (support) {
      return (MembersInjector) change.ipc$dispatch("36968", new Object[]{supertypeInjector, dataProvider});
    } else {
      return new TimelineDialogMembersInjector(supertypeInjector, dataProvider);
    }
  }

  /**
   * A null instance is rejected with a NullPointerException before anything is injected. Supertype
   * injection runs before the field is set, and the provider's get is called once per injection.
   */
  public void injectTimelineDialog(TimelineDialog instance) {
    IpChange change = TimelineDialogMembersInjector.$ipChange;
    boolean support = AndroidInstantRuntime.support(change, "36972");
    if (support) {
      change.ipc$dispatch("36972", new Object[]{this, instance});
    } else if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    } else {
      this.supertypeInjector.injectMembers(instance);
      instance.orderDetailService = this.dataProvider.get();
    }
  }
}
