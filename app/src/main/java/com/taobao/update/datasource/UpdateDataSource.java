package com.taobao.update.datasource;

import android.app.Application;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.taobao.update.Config;
import com.taobao.update.UpdateManager;
import com.taobao.update.adapter.UIToast;

/**
 * Runs the update checks. No update server can be reached here, so a check ends as one without a
 * network: a check the user started reports it, a background check stays silent.
 */
public class UpdateDataSource {

    public static final String ACTION_TOAST = "com.taobao.update.datasource.UpdateDataSource.TOAST";
    public static final String EXTRA_TOAST_MSG = "com.taobao.update.datasource.UpdateDataSource.TOAST_MSG";
    static final String NETWORK_ERROR = "network error, please try again later";

    private static final UpdateDataSource INSTANCE = new UpdateDataSource();

    /**
     * While true a message is broadcast for the page that shows it, instead of being shown here.
     */
    private volatile boolean externalToast;

    /** The listeners by the name of the update data they take. */
    private final Map<String, UpdateListener> listeners = new ConcurrentHashMap<>();

    public static UpdateDataSource getInstance() {
        return INSTANCE;
    }

    public void setExternalToast(boolean externalToast) {
        this.externalToast = externalToast;
    }

    public void registerListener(String name, UpdateListener listener) {
        listeners.put(name, listener);
    }

    /** No update info is cached here (no server answers), so there is nothing to drop. */
    public void invalidUpdateInfo(String name) {
    }

    public void startUpdate(boolean background, boolean userAction) {
        if (!background) {
            toast(NETWORK_ERROR);
        }
    }

    private void toast(String msg) {
        Config config = UpdateManager.getInstance().getConfig();
        if (config == null) {
            return;
        }
        Application application = config.application;
        if (externalToast) {
            Intent intent = new Intent(ACTION_TOAST);
            intent.putExtra(EXTRA_TOAST_MSG, msg);
            application.sendBroadcast(intent);
        } else if (config.uiToastClass != null) {
            try {
                ((UIToast) config.uiToastClass.newInstance()).toast(msg);
            } catch (Exception e) {
                SingleToast.showToast(application, msg, android.widget.Toast.LENGTH_SHORT);
            }
        }
    }
}
