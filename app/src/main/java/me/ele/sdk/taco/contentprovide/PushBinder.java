package me.ele.sdk.taco.contentprovide;

import android.os.Binder;

/**
 * The push process's binder; other processes link to its death to restart the push process.
 */
public class PushBinder extends Binder {
}
