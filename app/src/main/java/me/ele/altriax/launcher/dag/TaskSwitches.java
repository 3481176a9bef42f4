/*
 * Decides whether a named task is switched off by asking Switches about the flag named
 * SWITCH_PREFIX plus the task name; task "init", for example, checks ".dag_switch_task_off_init".
 * A true result means the task is off.
 */
package me.ele.altriax.launcher.dag;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.launcher.common.LauncherRuntime;
import com.taobao.android.launcher.common.Switches;

public class TaskSwitches {
  private static transient IpChange $ipChange;
  private static final String SWITCH_PREFIX = ".dag_switch_task_off_";

  TaskSwitches() {}

  static boolean isTaskSwitchOff(String taskName) {
    if (AndroidInstantRuntime.support($ipChange, "152613")) {
      return (boolean) $ipChange.ipc$dispatch("152613", new Object[]{taskName});
    }

    boolean debuggable = LauncherRuntime.debuggable;
    return Switches.isSwitchOn(SWITCH_PREFIX + taskName);
  }
}
