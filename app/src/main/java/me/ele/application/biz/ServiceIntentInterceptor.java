/*
 * Answers handleIntent by passing the intent to the share service's IntentChecker, which is looked
 * up once when the single instance is first created and kept for later calls.
 */
package me.ele.application.biz;

import android.content.Intent;

import me.ele.base.BaseApplication;
import me.ele.service.address.IntentHandler;
import me.ele.service.share.IntentChecker;

public class ServiceIntentInterceptor implements IntentHandler {
    private static ServiceIntentInterceptor instance = null;
    private final IntentChecker intentService;

    private ServiceIntentInterceptor() {
        intentService = BaseApplication.getInstance(IntentChecker.class);
    }

    public static ServiceIntentInterceptor getInstance() {
        if (instance == null) {
            synchronized (ServiceIntentInterceptor.class) {
                instance = new ServiceIntentInterceptor();
            }
        }
        return instance;
    }

    @Override
    public boolean handleIntent(Intent intent) {
        // The result is exactly the share checker's matchesIntent verdict, with no other checks.
        return intentService.matchesIntent(intent);
    }
}
