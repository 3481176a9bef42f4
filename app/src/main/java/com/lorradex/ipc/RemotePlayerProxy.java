/*
 * Lets VideoPlayer calls travel as single-argument Function calls. A proxy built around a Function
 * is the calling side: each VideoPlayer method puts a method id at key 0 of a new SparseArray and
 * its arguments at keys 1 to 3, wraps AdItem, AdData and listener arguments in DataSourceWrapper,
 * RecordProxy or ObjectProxy, calls function.apply and turns the result into the return type. A
 * proxy built around a VideoPlayer is the receiving side: apply reads the id, rewraps those
 * arguments, calls the delegate and returns its result or null. Both sides must give ids 1 to 38
 * the same meaning.
 */
package com.lorradex.ipc;

import android.graphics.SurfaceTexture;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

/**
 * Bridges {@link VideoPlayer} across a {@link Function} boundary: calls are packed into a
 * {@link SparseArray} (key 0 holds the method id, following keys the arguments) and unpacked again in {@link #apply}.
 */
@VersionInfo(value = {0, 1, 2119, 257})
@ATSKeep
public class RemotePlayerProxy implements VideoPlayer, Function {
    private static transient IpChange $ipChange;

    // Set only by the VideoPlayer constructor; read only in apply, which throws
    // NullPointerException when this is unset.
    public volatile VideoPlayer delegate;
    // Every VideoPlayer method here calls apply on this field, so on a proxy built around a
    // delegate they throw NullPointerException.
    public volatile Function function;

    public RemotePlayerProxy(VideoPlayer delegate) {
        this.delegate = delegate;
    }

    public RemotePlayerProxy(Function function) {
        this.function = function;

    }

    @Override
    public boolean equals(Object o) {
        // When $ipChange supports this id, the call goes to ipc$dispatch with this and the
        // arguments and the body below is skipped; every method in the class begins with this
        // check.
        if (AndroidInstantRuntime.support($ipChange, "228565")) {
            return (boolean) $ipChange.ipc$dispatch("228565", new Object[]{this, o});
        }
        if (o == null) {
            return false;
        }
        // Equality is decided by o.equals of the wrapped object, function taking priority over
        // delegate; hashCode below follows the same order.
        if (function != null) {
            return o.equals(function);
        } else if (delegate != null) {
            return o.equals(delegate);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if (AndroidInstantRuntime.support($ipChange, "228572")) {
            return (int) $ipChange.ipc$dispatch("228572", new Object[]{this});
        }
        if (function != null) {
            return function.hashCode();
        } else if (delegate != null) {
            return delegate.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public void pause() {
        if (AndroidInstantRuntime.support($ipChange, "228660")) {
            $ipChange.ipc$dispatch("228660", new Object[]{this});
            return;
        }
        // Calls with no arguments carry only the id; apply case 5 reads nothing past key 0 before
        // calling delegate.pause.
        SparseArray par = new SparseArray();
        par.put(0, 5);

        function.apply(par);

    }

    @Override
    public void setPosition(int position) {
        if (AndroidInstantRuntime.support($ipChange, "228689")) {
            $ipChange.ipc$dispatch("228689", new Object[]{this, position});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 3);
        // position is autoboxed to Integer, which the (int) cast in apply case 3 needs.
        par.put(1, position);

        function.apply(par);

    }

    @Override
    public void setDisplayMode(int width) {
        if (AndroidInstantRuntime.support($ipChange, "228793")) {
            $ipChange.ipc$dispatch("228793", new Object[]{this, width});
            return;
        }
        SparseArray par = new SparseArray();
        // Ids are not assigned in declaration order (setDisplayMode is 34, getDisplayMode 35);
        // apply's switch is the map from id to method.
        par.put(0, 34);
        par.put(1, width);

        function.apply(par);
    }

    @Override
    public int getDisplayMode() {
        if (AndroidInstantRuntime.support($ipChange, "228737")) {
            return (int) $ipChange.ipc$dispatch("228737", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 35);

        Object re = function.apply(par);
        // A null result maps to 0; a non-null result that is not an Integer throws
        // ClassCastException on the unboxing cast.
        if (re == null) {
            return 0;
        }
        return (int) re;
    }

    @Override
    public void setPlaybackRate(float rate) {
        if (AndroidInstantRuntime.support($ipChange, "228826")) {
            $ipChange.ipc$dispatch("228826", new Object[]{this, rate});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 36);
        // Stored as Float; apply case 36 casts with (float), which only works on a Float, so a
        // Double or Integer at key 1 would throw ClassCastException.
        par.put(1, rate);

        function.apply(par);
    }

    @Override
    public void setMute(boolean mute) {
        if (AndroidInstantRuntime.support($ipChange, "228773")) {
            $ipChange.ipc$dispatch("228773", new Object[]{this, mute});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 30);
        // Stored as Boolean for the (boolean) cast in apply case 30; the same holds for setLooping
        // and setFullScreen.
        par.put(1, mute);

        function.apply(par);
    }

    @Override
    public String getPlayerName() {
        if (AndroidInstantRuntime.support($ipChange, "228743")) {
            return (String) $ipChange.ipc$dispatch("228743", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 37);

        // Unlike the boolean and number getters, a null result is returned as null rather than
        // replaced by a default.
        return (String) function.apply(par);
    }

    @Override
    public void setDataSource(AdItem item) {
        if (AndroidInstantRuntime.support($ipChange, "228823")) {
            $ipChange.ipc$dispatch("228823", new Object[]{this, item});
            return;
        }
        SparseArray par = new SparseArray();
        // A non-null item crosses as a DataSourceWrapper. Null is stored at key 1 as null, so the key
        // layout stays fixed.
        par.put(0, 1);
        if (item != null) {
            par.put(1, new DataSourceWrapper(item));
        } else {
            par.put(1, item);
        }

        function.apply(par);
    }

    @Override
    public void setLooping(boolean loop) {
        if (AndroidInstantRuntime.support($ipChange, "228667")) {
            $ipChange.ipc$dispatch("228667", new Object[]{this, loop});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 2);
        par.put(1, loop);

        function.apply(par);
    }

    @Override
    public void start(boolean restart, long startTime, boolean autoPlay) {
        if (AndroidInstantRuntime.support($ipChange, "228816")) {
            $ipChange.ipc$dispatch("228816", new Object[]{this, restart, startTime, autoPlay});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 4);
        par.put(1, restart);
        // startTime is autoboxed to Long, which apply case 4 requires for its (long) cast;
        // start(true, 1500L, false) sends {0: 4, 1: true, 2: 1500L, 3: false}.
        par.put(2, startTime);
        par.put(3, autoPlay);

        function.apply(par);
    }

    @Override
    public void setAdData(AdData data) {
        if (AndroidInstantRuntime.support($ipChange, "228798")) {
            $ipChange.ipc$dispatch("228798", new Object[]{this, data});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 38);
        if (data != null) {
            // AdData crosses as a RecordProxy, and apply case 38 casts it to Function before
            // wrapping it in a new RecordProxy, so the object stored here must also be a Function.
            par.put(1, new RecordProxy(data));
        } else {
            par.put(1, data);
        }

        function.apply(par);
    }

    @Override
    public void stop() {
        if (AndroidInstantRuntime.support($ipChange, "228578")) {
            $ipChange.ipc$dispatch("228578", new Object[]{this});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 7);

        function.apply(par);
    }

    @Override
    public void addListener(VideoPlayer.IPageListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "228806")) {
            $ipChange.ipc$dispatch("228806", new Object[]{this, listener});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 32);
        if (listener != null) {
            // Each call builds a fresh ObjectProxy. The object reaching
            // removeListener on the other side is therefore not the one given to addListener, and
            // matching there depends on how the wrappers compare.
            par.put(1, new ObjectProxy(listener));
        } else {
            par.put(1, listener);
        }

        function.apply(par);
    }

    @Override
    public void removeListener(VideoPlayer.IPageListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "228650")) {
            $ipChange.ipc$dispatch("228650", new Object[]{this, listener});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 33);
        if (listener != null) {
            // A fresh ObjectProxy is built here as well, not the one built by addListener for the
            // same listener.
            par.put(1, new ObjectProxy(listener));
        } else {
            par.put(1, listener);
        }

        function.apply(par);
    }

    @Override
    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "228749")) {
            $ipChange.ipc$dispatch("228749", new Object[]{this});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 8);

        function.apply(par);
    }

    @Override
    public void resume() {
        if (AndroidInstantRuntime.support($ipChange, "228779")) {
            $ipChange.ipc$dispatch("228779", new Object[]{this});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 6);

        function.apply(par);
    }

    @Override
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "228760")) {
            $ipChange.ipc$dispatch("228760", new Object[]{this});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 9);

        function.apply(par);
    }

    @Override
    public void prepare() {
        if (AndroidInstantRuntime.support($ipChange, "228645")) {
            $ipChange.ipc$dispatch("228645", new Object[]{this});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 10);

        function.apply(par);
    }

    @Override
    public void setFullScreen(boolean fullscreen) {
        if (AndroidInstantRuntime.support($ipChange, "228812")) {
            $ipChange.ipc$dispatch("228812", new Object[]{this, fullscreen});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 13);
        par.put(1, fullscreen);

        function.apply(par);
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        if (AndroidInstantRuntime.support($ipChange, "228830")) {
            $ipChange.ipc$dispatch("228830", new Object[]{this, holder});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 14);
        // The SurfaceHolder crosses unwrapped, so the receiving delegate gets this same object;
        // setSurfaceTexture does the same.
        par.put(1, holder);

        function.apply(par);
    }

    @Override
    public void seekTo(long us) {
        if (AndroidInstantRuntime.support($ipChange, "228833")) {
            $ipChange.ipc$dispatch("228833", new Object[]{this, us});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 11);
        // Stored as Long; apply case 11 casts with (long), which fails on an Integer.
        par.put(1, us);

        function.apply(par);
    }

    @Override
    public boolean isPlaying() {
        if (AndroidInstantRuntime.support($ipChange, "228764")) {
            return (boolean) $ipChange.ipc$dispatch("228764", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 12);

        Object re = function.apply(par);
        // A null result reads as false; the same default is used by isStarted, isBuffering,
        // isReleased, isPaused, isCompleted, isPrepared and isMute.
        if (re == null) {
            return false;
        }
        return (boolean) re;
    }

    @Override
    public boolean isStarted() {
        if (AndroidInstantRuntime.support($ipChange, "228767")) {
            return (boolean) $ipChange.ipc$dispatch("228767", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 23);

        Object re = function.apply(par);
        if (re == null) {
            return false;
        }
        return (boolean) re;
    }

    @Override
    public boolean isBuffering() {
        if (AndroidInstantRuntime.support($ipChange, "228753")) {
            return (boolean) $ipChange.ipc$dispatch("228753", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 24);

        Object re = function.apply(par);
        if (re == null) {
            return false;
        }
        return (boolean) re;
    }

    @Override
    public boolean isReleased() {
        if (AndroidInstantRuntime.support($ipChange, "228581")) {
            return (boolean) $ipChange.ipc$dispatch("228581", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 25);

        Object re = function.apply(par);
        if (re == null) {
            return false;
        }
        return (boolean) re;
    }

    @Override
    public long getCurrentPosition() {
        if (AndroidInstantRuntime.support($ipChange, "228719")) {
            return (long) $ipChange.ipc$dispatch("228719", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 26);

        Object re = function.apply(par);
        // A null result reads as 0; otherwise the receiver's long comes back autoboxed as Long,
        // which this (long) cast needs.
        if (re == null) {
            return 0;
        }
        return (long) re;
    }

    @Override
    public int getBufferPercentage() {
        if (AndroidInstantRuntime.support($ipChange, "228726")) {
            return (int) $ipChange.ipc$dispatch("228726", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 27);

        Object re = function.apply(par);
        if (re == null) {
            return 0;
        }
        return (int) re;
    }

    @Override
    public long getDuration() {
        if (AndroidInstantRuntime.support($ipChange, "228836")) {
            return (long) $ipChange.ipc$dispatch("228836", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 28);

        Object re = function.apply(par);
        if (re == null) {
            return 0;
        }
        return (long) re;
    }

    @Override
    public long getTotalPlayDuration() {
        if (AndroidInstantRuntime.support($ipChange, "228789")) {
            return (long) $ipChange.ipc$dispatch("228789", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 29);

        Object re = function.apply(par);
        if (re == null) {
            return 0;
        }
        return (long) re;
    }

    @Override
    public boolean isPaused() {
        if (AndroidInstantRuntime.support($ipChange, "228701")) {
            return (boolean) $ipChange.ipc$dispatch("228701", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 18);

        Object re = function.apply(par);
        if (re == null) {
            return false;
        }
        return (boolean) re;
    }

    @Override
    public boolean isCompleted() {
        if (AndroidInstantRuntime.support($ipChange, "228629")) {
            return (boolean) $ipChange.ipc$dispatch("228629", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 19);

        Object re = function.apply(par);
        if (re == null) {
            return false;
        }
        return (boolean) re;
    }

    @Override
    public boolean isPrepared() {
        if (AndroidInstantRuntime.support($ipChange, "228550")) {
            return (boolean) $ipChange.ipc$dispatch("228550", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 20);

        Object re = function.apply(par);
        if (re == null) {
            return false;
        }
        return (boolean) re;
    }

    @Override
    public int getVideoWidth() {
        if (AndroidInstantRuntime.support($ipChange, "228558")) {
            return (int) $ipChange.ipc$dispatch("228558", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 21);

        Object re = function.apply(par);
        if (re == null) {
            return 0;
        }
        return (int) re;
    }

    @Override
    public int getVideoHeight() {
        if (AndroidInstantRuntime.support($ipChange, "228605")) {
            return (int) $ipChange.ipc$dispatch("228605", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 22);

        Object re = function.apply(par);
        if (re == null) {
            return 0;
        }
        return (int) re;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture video) {
        if (AndroidInstantRuntime.support($ipChange, "228801")) {
            $ipChange.ipc$dispatch("228801", new Object[]{this, video});
            return;
        }
        SparseArray par = new SparseArray();
        par.put(0, 16);
        par.put(1, video);

        function.apply(par);
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        if (AndroidInstantRuntime.support($ipChange, "228783")) {
            return (SurfaceHolder) $ipChange.ipc$dispatch("228783", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 15);

        Object re = function.apply(par);
        // The holder or null is passed through unchanged, with no default for null.
        return (SurfaceHolder) re;
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        if (AndroidInstantRuntime.support($ipChange, "228542")) {
            return (SurfaceTexture) $ipChange.ipc$dispatch("228542", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        par.put(0, 17);

        Object re = function.apply(par);
        return (SurfaceTexture) re;
    }

    @Override
    public Object apply(Object param) {
        if (AndroidInstantRuntime.support($ipChange, "228531")) {
            return $ipChange.ipc$dispatch("228531", new Object[]{this, param});
        }
        // A param that is not a SparseArray throws ClassCastException, and a missing id at key 0
        // throws NullPointerException on the unboxing.
        SparseArray<Object> sparseArray = (SparseArray<Object>) param;
        int methodId = (int) sparseArray.get(0);
        switch (methodId) {
            case 1: {
                Object p0 = sparseArray.get(1);
                if (p0 != null) {
                    // The sender's DataSourceWrapper arrives as a Function and is wrapped again so
                    // the delegate gets an AdItem; null stays null.
                    p0 = new DataSourceWrapper((Function) p0);
                }
                delegate.setDataSource((AdItem) p0);
                break;
            }
            case 2: {
                Object p0 = sparseArray.get(1);
                delegate.setLooping((boolean) p0);
                break;
            }
            case 3: {
                Object p0 = sparseArray.get(1);
                delegate.setPosition((int) p0);
                break;
            }
            case 4: {
                Object p0 = sparseArray.get(1);
                Object p1 = sparseArray.get(2);
                Object p2 = sparseArray.get(3);
                // Each cast needs the exact boxed type the sender stored: Boolean, Long, Boolean.
                delegate.start((boolean) p0, (long) p1, (boolean) p2);
                break;
            }
            case 5: {
                delegate.pause();
                break;
            }
            case 6: {
                delegate.resume();
                break;
            }
            case 7: {
                delegate.stop();
                break;
            }
            case 8: {
                delegate.release();
                break;
            }
            case 9: {
                delegate.reset();
                break;
            }
            case 10: {
                delegate.prepare();
                break;
            }
            case 11: {
                Object p0 = sparseArray.get(1);
                delegate.seekTo((long) p0);
                break;
            }
            case 12: {
                // Query cases return the delegate's value directly, boxed as Boolean, Integer or
                // Long, and skip the final return null.
                return delegate.isPlaying();
            }
            case 13: {
                Object p0 = sparseArray.get(1);
                delegate.setFullScreen((boolean) p0);
                break;
            }
            case 14: {
                Object p0 = sparseArray.get(1);
                delegate.setSurfaceHolder((SurfaceHolder) p0);
                break;
            }
            case 15: {
                return delegate.getSurfaceHolder();
            }
            case 16: {
                Object p0 = sparseArray.get(1);
                delegate.setSurfaceTexture((SurfaceTexture) p0);
                break;
            }
            case 17: {
                return delegate.getSurfaceTexture();
            }
            case 18: {
                return delegate.isPaused();
            }
            case 19: {
                return delegate.isCompleted();
            }
            case 20: {
                return delegate.isPrepared();
            }
            case 21: {
                return delegate.getVideoWidth();
            }
            case 22: {
                return delegate.getVideoHeight();
            }
            case 23: {
                return delegate.isStarted();
            }
            case 24: {
                return delegate.isBuffering();
            }
            case 25: {
                return delegate.isReleased();
            }
            case 26: {
                return delegate.getCurrentPosition();
            }
            case 27: {
                return delegate.getBufferPercentage();
            }
            case 28: {
                return delegate.getDuration();
            }
            case 29: {
                return delegate.getTotalPlayDuration();
            }
            case 30: {
                Object p0 = sparseArray.get(1);
                delegate.setMute((boolean) p0);
                break;
            }
            case 31: {
                // isMute is id 31; its sending method is declared after apply.
                return delegate.isMute();
            }
            case 32: {
                Object p0 = sparseArray.get(1);
                if (p0 != null) {
                    // Each call wraps the incoming Function in a new ObjectProxy, so the listener
                    // removed in case 33 is a different instance from the one added here.
                    p0 = new ObjectProxy((Function) p0);
                }
                delegate.addListener((VideoPlayer.IPageListener) p0);
                break;
            }
            case 33: {
                Object p0 = sparseArray.get(1);
                if (p0 != null) {
                    p0 = new ObjectProxy((Function) p0);
                }
                delegate.removeListener((VideoPlayer.IPageListener) p0);
                break;
            }
            case 34: {
                Object p0 = sparseArray.get(1);
                delegate.setDisplayMode((int) p0);
                break;
            }
            case 35: {
                return delegate.getDisplayMode();
            }
            case 36: {
                Object p0 = sparseArray.get(1);
                delegate.setPlaybackRate((float) p0);
                break;
            }
            case 37: {
                return delegate.getPlayerName();
            }
            case 38: {
                Object p0 = sparseArray.get(1);
                if (p0 != null) {
                    // The incoming Function is wrapped in a new RecordProxy so the delegate
                    // receives AdData; null is passed as null.
                    p0 = new RecordProxy((Function) p0);
                }
                delegate.setAdData((AdData) p0);
                break;
            }
        }
        // Action cases break to here, and any id not listed also returns null.
        return null;
    }

    @Override
    public boolean isMute() {
        if (AndroidInstantRuntime.support($ipChange, "228710")) {
            return (boolean) $ipChange.ipc$dispatch("228710", new Object[]{this});
        }
        SparseArray par = new SparseArray();
        // A null result reads as false, matching the other boolean getters.
        par.put(0, 31);

        Object re = function.apply(par);
        if (re == null) {
            return false;
        }
        return (boolean) re;
    }
}
