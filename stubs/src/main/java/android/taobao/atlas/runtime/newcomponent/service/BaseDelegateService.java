// Stand-in for the bundle framework's service delegate (android.taobao.atlas.runtime.newcomponent.service
// .BaseDelegateService): the framework runs the services of bundles loaded into the app inside it; no
// bundles are loaded here, so it runs none and cannot be bound.
package android.taobao.atlas.runtime.newcomponent.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BaseDelegateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
