/*
 * Decides whether an incoming Intent can be handled by asking four app-wide services (booking,
 * account, share and deeplink) and returning true if at least one accepts it; the single instance
 * is created on the first getInstance call.
 */
package me.ele.application.biz;

import android.content.Intent;

import me.ele.base.BaseApplication;
import me.ele.service.account.IntentMatcher;
import me.ele.service.address.IntentChecker;
import me.ele.service.deeplink.IntentHandler;
import me.ele.service.share.ShareHandler;

public class CompositeIntentGuard implements IntentChecker {
    private static CompositeIntentGuard instance = null;

    private CompositeIntentGuard() {
    }

    public static CompositeIntentGuard getInstance() {
        if (instance == null) {
            synchronized (CompositeIntentGuard.class) {
                instance = new CompositeIntentGuard();
            }
        }
        return instance;
    }

    @Override
    public boolean check(Intent intent) {
        // The services are looked up from BaseApplication on every check rather than cached, so
        // each call sees whatever implementation is registered at that moment.
        me.ele.service.booking.IntentChecker bookingIntentGuard = BaseApplication.getInstance(me.ele.service.booking.IntentChecker.class);
        IntentMatcher accountIntentChecker = BaseApplication.getInstance(IntentMatcher.class);
        ShareHandler shareIntentGuard = BaseApplication.getInstance(ShareHandler.class);
        IntentHandler builtInIntentGuard = BaseApplication.getInstance(IntentHandler.class);

        // The |= operator does not short-circuit, so all four services inspect the intent even
        // after one has already returned true.
        boolean handleable = bookingIntentGuard.canHandle(intent);
        handleable |= accountIntentChecker.matchesIntent(intent);
        handleable |= shareIntentGuard.canHandleIntent(intent);
        handleable |= builtInIntentGuard.canHandle(intent);
        return handleable;
    }
}
