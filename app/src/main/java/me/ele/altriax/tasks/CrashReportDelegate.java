/*
 * Bridges launcher crash-report callbacks to the crash SDK: attachUserNick tags later crash
 * reports with the signed-in user's nick under the "USERNICK" property. Each method first asks
 * AndroidInstantRuntime whether a replacement is registered for its key and, if so, hands the call
 * and its arguments to $ipChange.ipc$dispatch instead of running its own body.
 */
package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tcrash.TCrashSDK;
import com.taobao.android.tcrash.UncaughtCrashManager;
import com.taobao.android.tcrash.core.TCrashManager;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.CrashReportTaskBridge;
import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

public class CrashReportDelegate extends TraceHelper implements CrashReportTaskBridge {
    /**
     * Dispatch hook checked at the start of every method; the local body runs only when support
     * reports no replacement for that method's key.
     */
    private static transient IpChange $ipChange;

    public CrashReportDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void onPostInit() {
        IpChange $ipChange = CrashReportDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100435")) {
            $ipChange.ipc$dispatch("100435", new Object[]{this});
        }
    }

    @Override
    public void attachUserNick() {
        IpChange $ipChange = CrashReportDelegate.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "100426")) {
            $ipChange.ipc$dispatch("100426", new Object[]{this});
        } else {
            final AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
            UncaughtCrashManager uncaughtCrashManager = TCrashSDK.instance().getManager();
            TCrashManager manager = null;
            // addProperty is only reached through TCrashManager, so any other UncaughtCrashManager
            // implementation leaves manager null and no nick is recorded.
            if (uncaughtCrashManager instanceof TCrashManager) {
                manager = (TCrashManager) uncaughtCrashManager;
            }
            // Both checks must pass: with no manager, or a null nick, nothing is added. getNick is
            // read twice, so the stored value is the second read.
            if (manager != null && accountFacade.getNick() != null) {
                manager.addProperty("USERNICK", accountFacade.getNick());
            }
        }
    }
}
