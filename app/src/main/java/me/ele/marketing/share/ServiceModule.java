/*
 * Dagger module that wraps the Application in an OKProvider at construction. It serves
 * DingTalkShare, QQShareManager and WeixinShareApi as singletons looked up by class in that
 * holder's application scope. Each provider method may first be routed through $ipChange.
 * Otherwise repeated calls for one class go to the same getSingleton lookup.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Provides;

import me.ele.component2.OKProvider;

@dagger.Module
public class ServiceModule {

  private static transient IpChange $ipChange;
  /**
   * Set once in the constructor and shared by the three provider methods.
   */
  protected final OKProvider holder;

  static {
      ReportUtil.addClassCallTime(-825151852);
  }

  public ServiceModule(Application application) {
    holder = OKProvider.ofApplicationLocked(application);
  }

  @Provides
  public DingTalkShare provideService() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24562")) {
      return (DingTalkShare) ipChange.ipc$dispatch("24562", new Object[]{this});
    } else {
      // toApplicationScope is called anew on each request rather than kept in a field.
      return holder.toApplicationScope().getSingleton(DingTalkShare.class);
    }
  }

  @Provides
  public QQShareManager provideHelper() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24573")) {
      return (QQShareManager) ipChange.ipc$dispatch("24573", new Object[]{this});
    } else {
      return holder.toApplicationScope().getSingleton(QQShareManager.class);
    }
  }

  @Provides
  public WeixinShareApi provideManager() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24585")) {
      return (WeixinShareApi) ipChange.ipc$dispatch("24585", new Object[]{this});
    } else {
      return holder.toApplicationScope().getSingleton(WeixinShareApi.class);
    }
  }
}
