/*
 * Process-wide singleton that holds the Application and a Handler. getApplication returns null
 * until setApplication runs. getHandler lazily starts one background HandlerThread under
 * double-checked locking, unless setHandler supplied a Handler first.
 */
package me.ele.whitescreendetector.app;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

public class AppContext2 {
  private Handler handler;
  private Application application;
  private static AppContext2 INSTANCE = new AppContext2();
  private final Object lock = new Object();

  private AppContext2() {
  }

  public static AppContext2 getInstance() {
    return INSTANCE;
  }

  public Application getApplication() {
    return application;
  }

  /**
   * Returns the same instance so calls can be chained.
   */
  public AppContext2 setApplication(Application application) {
    this.application = application;
    return this;
  }

  public Handler getHandler() {
    if (this.handler == null) {
      synchronized (lock) {
        if (this.handler == null) {
          HandlerThread handlerThread = new HandlerThread("ApmHandler");
          handlerThread.start();
          handler = new Handler(handlerThread.getLooper());
        }
      }
    }
    return handler;
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }
}
