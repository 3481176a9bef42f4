/*
 * Holds four ints and two Pair arrays; controller starts at zero.
 */
package com.lorrezo.android.mist.flex.bytecode;

@SuppressWarnings("unused")
public class Info {

    int data;
    int controller = 0;//default
    int state;
    int extra;
    Pair[] actions;
    Pair[] notifications;
}
