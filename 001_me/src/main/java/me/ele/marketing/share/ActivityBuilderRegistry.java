/*
 * Builds, from a weakly held Activity, the ComponentModule pair for QQApiCallbackActivity.
 * module() yields a QQShareModule around that activity, and component() yields a QQShareComponent
 * built by QQApiCallbackComponent's builder. The RegistryModule annotation files the builder under
 * "ok_component_builders" with QQApiCallbackActivity as class key. build, buildComponent and
 * createModule each check $ipChange first, and when it supports their key they return the
 * dispatched result instead of running their body.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

import me.ele.component2.ComponentBuilder;
import me.ele.component2.ComponentModule;
import me.ele.rc.RegistryModule;

@RegistryModule(classKey = QQApiCallbackActivity.class, module = "ok_component_builders")
public class ActivityBuilderRegistry
    implements ComponentBuilder<Activity, QQShareComponent, QQShareModule> {

  /**
   * Static and shared by every instance; each dispatch check below reads it on every call.
   */
  private static transient IpChange $ipChange;

  static {
      ReportUtil.addClassCallTime(969931756);
      ReportUtil.addClassCallTime(1076985403);
  }

  @Override
  public ComponentModule build(final WeakReference<Activity> activityRef) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "24467")) {
      return (ComponentModule) ipChange.ipc$dispatch("24467", new Object[]{this, activityRef});
    } else {
      // The anonymous module keeps no state besides the captured activityRef, so component() and
      // module() each reach createModule and get a new QQShareModule per call.
      return new ComponentModule() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(96515449);
            ReportUtil.addClassCallTime(-1560338112);
        }

        @Override
        public Object component() {
          return buildComponent();
        }

        @Override
        public Object module() {
          return createModule();
        }

        public QQShareComponent buildComponent() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "24563")) {
            return (QQShareComponent) ipChange.ipc$dispatch("24563", new Object[]{this});
          } else {
            return QQApiCallbackComponent.builder().module(createModule()).build();
          }
        }

        public QQShareModule createModule() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "24571")) {
            return (QQShareModule) ipChange.ipc$dispatch("24571", new Object[]{this});
          } else {
            // WeakReference.get() returns null once the activity has been collected, and that null
            // is handed to the QQShareModule constructor unchanged.
            return new QQShareModule(activityRef.get());
          }
        }
      };
    }
  }
}
