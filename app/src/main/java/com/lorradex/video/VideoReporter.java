/*
 * Implements the feed-ad CustomizeVideo callbacks by packing each call into a SparseArray and
 * passing it to one shared dispatcher function. Every request carries an integer code at key
 * -99999987 that identifies the callback, a Class at key -99999985 matching the method's return
 * type, and the call's arguments at keys 0, 1 and 2 in parameter order. Only getVideoUrl uses the
 * dispatcher's result; the report methods discard it.
 */
package com.lorradex.video;

import android.util.SparseArray;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.function.Function;

@VersionInfo(version = {0,1,1969,39})
public class VideoReporter implements TTFeedAd.CustomizeVideo {
    // Receives every packed call; it is set once in the constructor and is never null after it.
    public final Function<SparseArray<Object>, Object> dispatcher;

    public VideoReporter(final Function<SparseArray<Object>, Object> dispatcher) {
        // A null argument falls back to the builder's shared default function, so later apply
        // calls never go through a null field.
        this.dispatcher = dispatcher != null ? dispatcher : ValueSetBuilder.defaultValueFunction;
    }

    @Override
    public String getVideoUrl() {
        final SparseArray<Object> params = new SparseArray<>();
        params.put(-99999987, 162101);
        params.put(-99999985, String.class);
        // The dispatcher must return a String or null here, otherwise the cast throws
        // ClassCastException.
        return (String) this.dispatcher.apply(params);
    }

    @Override
    public void reportVideoStart() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 162102);
        params.put(-99999985, Void.TYPE);
        this.dispatcher.apply(params);
    }

    @Override
    public void reportVideoPause(long playProgress) {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 162103);
        params.put(-99999985, Void.class);
        // playProgress is autoboxed to a Long stored at key 0.
        params.put(0, playProgress);
        this.dispatcher.apply(params);
    }

    @Override
    public void reportVideoContinue(long playProgress) {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 162104);
        params.put(-99999985, Void.class);
        params.put(0, playProgress);
        this.dispatcher.apply(params);
    }

    @Override
    public void reportVideoFinish() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 162105);
        params.put(-99999985, Void.class);
        this.dispatcher.apply(params);
    }

    @Override
    public void reportVideoBreak(long playProgress) {
        final SparseArray<Object> params = new SparseArray<>(3);
        params.put(-99999987, 162106);
        params.put(-99999985, Void.class);
        params.put(0, playProgress);
        this.dispatcher.apply(params);
    }

    @Override
    public void reportVideoAutoStart() {
        final SparseArray<Object> params = new SparseArray<>(2);
        params.put(-99999987, 162107);
        params.put(-99999985, Void.class);
        this.dispatcher.apply(params);
    }

    @Override
    public void reportVideoStartError(int what, int extra) {
        final SparseArray<Object> params = new SparseArray<>(4);
        params.put(-99999987, 162108);
        params.put(-99999985, Void.class);
        // what and extra are autoboxed to Integers at keys 0 and 1.
        params.put(0, what);
        params.put(1, extra);
        this.dispatcher.apply(params);
    }

    @Override
    public void reportVideoError(long playProgress, int what, int extra) {
        final SparseArray<Object> params = new SparseArray<Object>(4);
        params.put(-99999987, 162109);
        params.put(-99999985, Void.class);
        // Arguments keep their declared order: progress at key 0, what at 1 and extra at 2.
        params.put(0,playProgress);
        params.put(1, what);
        params.put(2, extra);
        this.dispatcher.apply(params);
    }
}
