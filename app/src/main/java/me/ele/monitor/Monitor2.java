/*
 * Holds the process-wide monitor listener, always wrapped in a ForwardingListener that drops calls
 * when its delegate is null.
 */
package me.ele.monitor;

public class Monitor2 {
  /**
   * Volatile, so a listener set on one thread is seen by the others. It is null until setListener
   * is first called.
   */
  private static volatile MonitorListener listener;

  public static MonitorListener getListener() {
    return listener;
  }

  /**
   * 设置统计监听器
   */
  public static void setListener(MonitorListener newListener) {
    // Even setListener(null) stores a non-null wrapper, so getListener never returns null after
    // the first call.
    listener = new ForwardingListener(newListener);
  }

  public static class ForwardingListener implements MonitorListener {
    MonitorListener delegate;

    ForwardingListener(MonitorListener delegate) {
      this.delegate = delegate;
    }

    @Override
    public void onStat(MonitorEvent event) {
      if (delegate != null) {
        delegate.onStat(event);
      }
    }

    @Override
    public void onAlarm(AlarmEvent event) {
      if (delegate != null) {
        delegate.onAlarm(event);
      }
    }

    @Override
    public void onCounter(CounterEvent event) {
      if (delegate != null) {
        delegate.onCounter(event);
      }
    }
  }
}
