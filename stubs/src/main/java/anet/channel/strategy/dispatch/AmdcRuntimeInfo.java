/*
 * Stand-in for the maker's network client SDK's AmdcRuntimeInfo: what the address dispatch runs with.
 */
package anet.channel.strategy.dispatch;

import android.content.Context;

public final class AmdcRuntimeInfo {

    private static volatile Context context;

    private AmdcRuntimeInfo() {
    }

    public static void setContext(Context c) {
        context = c;
    }

    public static Context getContext() {
        return context;
    }
}
