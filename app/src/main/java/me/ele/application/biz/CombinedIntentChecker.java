/*
 * Decides whether an Intent is claimed by any of four services looked up from BaseApplication: a
 * booking handler, an account matcher, a share router and a general intent handler. check resolves
 * all four on every call, queries them in a fixed order and ORs the results. getInstance lazily
 * builds one shared instance kept in a static field.
 */
package me.ele.application.biz;

import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.service.account.IntentMatcher;
import me.ele.service.address.IntentChecker;
import me.ele.service.booking.BookingIntentHandler;
import me.ele.service.intent.IntentHandler;
import me.ele.service.share.ShareRouter;

public class CombinedIntentChecker implements IntentChecker {
    private static transient IpChange $ipChange;

    private static CombinedIntentChecker instance;

    private CombinedIntentChecker() {
    }

    public static CombinedIntentChecker getInstance() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this id, the call is forwarded through
        // $ipChange and the singleton logic below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "37491")) {
            Object[] objArr = new Object[0];
            return (CombinedIntentChecker) ipChange.ipc$dispatch("37491", objArr);
        } else {
            // The instance is created on the first call that finds the field null; later calls
            // return the stored object.
            if (instance == null) {
                synchronized (CombinedIntentChecker.class) {
                    instance = new CombinedIntentChecker();
                }
            }
            return instance;
        }
    }

    @Override
    public boolean check(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37497")) {
            return ((Boolean) ipChange.ipc$dispatch("37497", new Object[]{this, intent})).booleanValue();
        }
        // The services are looked up again on each check instead of being cached, so whatever
        // BaseApplication currently holds is used.
        BookingIntentHandler bookingIntentHandler = BaseApplication
                .getInstance(BookingIntentHandler.class);
        IntentMatcher intentMatcher = BaseApplication.getInstance(IntentMatcher.class);
        ShareRouter shareRouter = BaseApplication.getInstance(ShareRouter.class);
        IntentHandler intentHandler = BaseApplication.getInstance(IntentHandler.class);
        // Every checker is asked, even after an earlier one matched
        boolean bookingMatched = bookingIntentHandler.handleIntent(intent);
        boolean matched = intentMatcher.matchesIntent(intent);
        boolean shareMatched = shareRouter.shouldHandle(intent);
        boolean otherMatched = intentHandler.handleIntent(intent);
        // Example: booking false, matcher false, share true, other false gives true; the result is
        // false only when all four return false.
        return (matched || bookingMatched)
                || (shareMatched)
                || (otherMatched);
    }
}
