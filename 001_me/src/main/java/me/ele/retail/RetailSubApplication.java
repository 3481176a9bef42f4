/*
 * Holds the retail module's sub-application, built around a host BaseApplication. Construction
 * stores the new object in a static field that getInstance returns, onCreate initialises the
 * shared AppContext singleton with the host application, and the two onEvent overloads pass login
 * and logout on to that same AppContext. Each method other than the constructor first asks
 * InstantFixClassMap for an IncrementalChange; when one comes back, the call goes to its
 * _access$dispatch with the method's key and arguments, and the body here is skipped. getInstance
 * returns null until a constructor has run.
 */
package me.ele.retail;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.base.BaseApplication;
import me.ele.base.SubApplication;
import me.ele.retail.global.AppContext;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;

public final class RetailSubApplication extends SubApplication {
    /**
     * Written only through assignInstant from the constructor, so it is null before the first
     * construction and refers to the most recently constructed object after that.
     */
    @Nullable
    public static RetailSubApplication instance;

    @Nullable
    public static RetailSubApplication getInstance() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18394, 91820);
        if (incrementalChange != null) {
            return (RetailSubApplication) incrementalChange._access$dispatch(91820);
        }
        return instance;
    }

    public RetailSubApplication(@NonNull BaseApplication application) {
        super(application);
        InstantFixClassMap.get(18394, 91821);
        assignInstant(this);
    }

    private static void assignInstant(RetailSubApplication subApplication) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18394, 91822);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(91822, subApplication);
        } else {
            instance = subApplication;
        }
    }

    @Override
    public void onCreate() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18394, 91823);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(91823, this);
            return;
        }
        // The base class's onCreate runs before AppContext.init, which receives the host
        // application from getApplication.
        super.onCreate();
        // The log call happens only when Tracker.isDebug reports true.
        if (Tracker.isDebug()) {
            Log.e("RetailSubApplication", "RetailSubApplication.onCreate");
        }
        AppContext.getInstance().init(getApplication());
    }

    /**
     * The overload is picked by the event's type: a LoginEvent ends in AppContext.onLogin and a
     * LogoutEvent in AppContext.onLogout, with nothing else done here.
     */
    public void onEvent(LoginEvent event) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18394, 91824);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(91824, this, event);
        } else {
            AppContext.getInstance().onLogin();
        }
    }

    public void onEvent(LogoutEvent event) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(18394, 91825);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(91825, this, event);
        } else {
            AppContext.getInstance().onLogout();
        }
    }
}
