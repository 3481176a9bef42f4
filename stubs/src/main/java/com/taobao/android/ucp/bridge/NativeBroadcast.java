// Stand-in for the user-reach SDK's native message broadcast (com.taobao.android.ucp.bridge):
// only the members that the program calls. The native engine that receives the messages is not
// present, so a message sent from Java reaches no one.
package com.taobao.android.ucp.bridge;

import com.alibaba.fastjson.JSONObject;

public class NativeBroadcast {

    /** A reply channel handed out with a message: answered through callback, ended by close. */
    public interface Callback {
        void callback(JSONObject data, JSONObject error);

        void close();
    }

    /** Sends a named message with its data to the native side; callback gets the replies. */
    public static void sendMessageFromJava(String name, JSONObject data, Callback callback) {
    }
}
