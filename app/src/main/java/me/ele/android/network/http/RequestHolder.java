/*
 * Groups a call, its request and its callback together in public, unchecked fields.
 */
package me.ele.android.network.http;

import me.ele.android.network.Callback2;
import me.ele.android.network.Call2;

public class RequestHolder {

    public Call2 options;
    public Request2 request;
    public Callback2 callback;
}
