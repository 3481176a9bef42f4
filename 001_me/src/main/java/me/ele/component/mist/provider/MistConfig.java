/*
 * Configures the Mist library for this app. initProviders fills in the client info, resource,
 * encrypt and monitor providers, then installs a logger that routes Mist log output into
 * LogFacade. In debug mode it first tries to load a debug client info provider and start a dev
 * tools service by reflection; if that leaves the provider unset, it falls back to
 * AppClientInfoProvider. handleLog unpacks messages tagged "[mist-log]" as JSON, and in debug mode
 * also posts them on the default EventBus. isDebug follows AppState.isDebugMode.
 */
package me.ele.component.mist.provider;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistEventObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.base.AppState;
import me.ele.log.LogFacade;

public class MistConfig extends Config {
    private static transient IpChange $ipChange;

    /**
     * Indexed by the numeric level of a tagged message, so only levels 0 to 7 have a name; for
     * example 4 maps to "I".
     */
    static final String[] LEVEL_NAMES = new String[] {"U", "N", "V", "D", "I", "W", "E", "A"};

    private static final String LOG_TAG = "Mist";

    static {
        ReportUtil.addClassCallTime(-1818494508);
    }

    @Override
    public boolean isDebug() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48633")) {
            return (Boolean) change.ipc$dispatch("48633", new Object[]{this});
        }
        return AppState.isDebugMode;
    }

    public void initProviders() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48618")) {
            change.ipc$dispatch("48618", new Object[]{this});
            return;
        }
        if (isDebug()) {
            try {
                // Any failure here, such as a missing class or start method, is caught and
                // printed. clientInfoProvider is then either set by this line or unchanged, and
                // the null check below fills it if needed.
                clientInfoProvider = (ClientInfoProvider) Class.forName("me.ele.mist.MistClientInfoProvider").newInstance();
                Class.forName("me.ele.mist.Helper").getMethod("startDevToolsService").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached in release mode and after a failed reflective load, so clientInfoProvider is
        // non-null from here on.
        if (clientInfoProvider == null) {
            clientInfoProvider = new AppClientInfoProvider();
        }

        resProvider = new MistResourceRouter();
        encryptProvider = new Md5EncryptProvider();
        monitor = new MistMonitor();

        initLogger();
    }

    private void initLogger() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48625")) {
            change.ipc$dispatch("48625", new Object[]{this});
            return;
        }
        // The TLog flag is set on LogFacade before the logger that calls its logLong is installed.
        LogFacade.setTLogInited(true);

        logger = (level, msg, throwable) -> {
            handleLog(level, msg, throwable);
        };
    }

    private void handleLog(int level, String msg, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "48643")) {
            change.ipc$dispatch("48643", new Object[]{this, level, msg, throwable});
            return;
        }
        if (!TextUtils.isEmpty(msg) && msg.startsWith("[mist-log]")) {
            // strip the "[mist-log]" prefix, the rest is a JSON payload
            msg = msg.substring(10);
            JSONObject data = JSON.parseObject(msg);
            Object l = data.get("level");
            int level1;
            // A missing or non-integer level falls back to 2, which names "V"; the number, not the
            // name, is what logLong receives below.
            if (l instanceof Integer) {
                level1 = (int) l;
            } else {
                level1 = 2;
            }
            // The name replaces the number only inside the parsed object; msg, which is posted and
            // logged, keeps its original text.
            data.put("level", LEVEL_NAMES[level1]);

            if (isDebug()) {
                MistEventObject object = new MistEventObject();
                object.msg = msg;
                EventBus.getDefault().post(object);
            }

            // The prefix is added back so the logged line carries the same tag the message arrived
            // with.
            LogFacade.logLong("MIST-SDK", LOG_TAG, level1, "[mist-log]" + msg);
        } else {
            // Untagged messages keep the caller's level; with a throwable, its message goes to
            // LogFacade and the full throwable, with the original text, goes to LMagexLogger.
            if (throwable != null) {
                LogFacade.logLong("MIST-SDK", LOG_TAG, level, throwable.getMessage());
                LMagexLogger.errorWithThrowable("MIST-SDK", msg, throwable);
            } else {
                LogFacade.logLong("MIST-SDK", LOG_TAG, level, msg);
            }
        }
    }
}
