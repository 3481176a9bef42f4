/*
 * Configures the global uploader: sets its context, registers the app key under an environment
 * index, and installs a dependency built from environment and log implementations.
 */
package me.ele.bootstrap;

import android.app.Application;

import com.brinoro.export.UploaderGlobal;
import com.brinoro.portal.UploaderDependencyImpl;
import com.brinoro.portal.UploaderEnvironmentImpl2;
import com.brinoro.portal.UploaderLogImpl;

import me.ele.base.utils.AppUtils2;

public class UploaderInitializer {

  public static void initUploader(Application application) {
    UploaderGlobal.setContext(application);

    // Index mapping: production 0, PPE 1, any other environment 2 (the default); the same index
    // keys the app key and is passed to environmentImpl.
    int environment = 2;
    if (AppUtils2.isProductionEnv()) {
      environment = 0;
      UploaderGlobal.putElement(0, AppUtils2.getAppKey());
    } else if (AppUtils2.isPpeEnv()) {
      environment = 1;
      UploaderGlobal.putElement(1, AppUtils2.getAppKey());
    } else {
      UploaderGlobal.putElement(2, AppUtils2.getAppKey());
    }

    UploaderEnvironmentImpl2 environmentImpl = new UploaderEnvironmentImpl2(application);
    environmentImpl.setEnvironment(environment);

    UploaderLogImpl logImpl = new UploaderLogImpl();
    // TLog output is switched off for the uploader's log implementation.
    logImpl.setEnableTLog(false);

    UploaderGlobal.putDependency(new UploaderDependencyImpl(application, environmentImpl, logImpl, null));
  }
}
