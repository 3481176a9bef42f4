/*
 * Stand-in for the maker's network client SDK's Network: sends requests, waiting or not, or opens a connection to read the answer from.
 */
package anetwork.channel;

import android.os.Handler;

import java.util.concurrent.Future;

import anetwork.channel.aidl.Connection;

public interface Network {

    Response syncSend(Request request, Object context);

    Future<Response> asyncSend(Request request, Object context, Handler handler, NetworkListener listener);

    Connection getConnection(Request request, Object context);
}
