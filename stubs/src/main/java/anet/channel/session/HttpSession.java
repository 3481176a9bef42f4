/*
 * Stand-in for the maker's network client SDK's HttpSession: a short-lived session to one host.
 */
package anet.channel.session;

import android.content.Context;

import anet.channel.entity.ConnInfo;

public class HttpSession {

    private final Context context;
    private final ConnInfo connInfo;

    public HttpSession(Context context, ConnInfo connInfo) {
        this.context = context;
        this.connInfo = connInfo;
    }

    public ConnInfo getConnInfo() {
        return connInfo;
    }
}
