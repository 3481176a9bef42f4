/*
 * Stand-in for the maker's network client SDK's HttpNetwork: the client that sends over plain HTTP. The stand-in answers as DegradableNetwork does.
 */
package anetwork.channel.http;

import android.content.Context;

import anetwork.channel.degrade.DegradableNetwork;

public class HttpNetwork extends DegradableNetwork {

    public HttpNetwork(Context context) {
        super(context);
    }
}
