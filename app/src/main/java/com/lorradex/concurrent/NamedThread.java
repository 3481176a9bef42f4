package com.lorradex.concurrent;

/** A thread made with a name, so that it can be told apart in dumps and logs. */
public class NamedThread extends Thread {

    public NamedThread(Runnable target, String name) {
        super(target, name);
    }
}
