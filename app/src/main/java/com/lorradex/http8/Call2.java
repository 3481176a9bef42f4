package com.lorradex.http8;

import java.io.IOException;

/** A request prepared for running, once, either now (execute) or on the dispatcher (enqueue). */
public interface Call2 extends Cloneable {

    Request2 request();

    ResponseBody2 execute() throws IOException;

    void enqueue(Callback responseCallback);

    void cancel();

    boolean isCanceled();
}
