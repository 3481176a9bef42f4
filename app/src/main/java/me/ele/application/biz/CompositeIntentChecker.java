/*
 * Combines four intent checks into one IntentChecker, reached through a lazily created shared
 * instance. The booking, account, share and handler services come from BaseApplication's lookup.
 * Each matchesIntent call fetches them again rather than holding them.
 */
package me.ele.application.biz;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.share.IntentChecker;
import me.ele.service.booking.BookingIntentChecker;
import me.ele.service.intent.IntentHandler;
import me.ele.service.ui.ShareChannel;

public class CompositeIntentChecker implements IntentChecker {
    private static transient IpChange $ipChange;

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CompositeIntentChecker instance;

    private CompositeIntentChecker() {
        super();
    }

    public static CompositeIntentChecker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34943")) {
            return (CompositeIntentChecker) ipChange.ipc$dispatch("34943", new Object[0]);
        }
        if (instance == null) {
            synchronized (CompositeIntentChecker.class) {
                instance = new CompositeIntentChecker();
            }
        }
        return instance;
    }

    @Override
    public boolean matchesIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "34950")) {
            return ((Boolean) ipChange.ipc$dispatch("34950", new Object[]{this, intent})).booleanValue();
        }
        // The services are fetched on each call, so whatever implementation the lookup returns at
        // that moment is used.
        BookingIntentChecker bookingIntentChecker = BaseApplication.getInstance(BookingIntentChecker.class);
        me.ele.service.account.IntentChecker accountIntentChecker = BaseApplication.getInstance(me.ele.service.account.IntentChecker.class);
        ShareChannel shareChannel = BaseApplication.getInstance(ShareChannel.class);
        IntentHandler intentHandler = BaseApplication.getInstance(IntentHandler.class);
        // 所有检查都会执行，任一命中即返回true
        return bookingIntentChecker.accepts(intent) | accountIntentChecker.accepts(intent) | shareChannel.matches(intent) | intentHandler.handleIntent(intent);
    }
}
