/*
 * Keeps one process-wide table from an integer player type to a LivePlayer.PlayerProvider, and
 * makes a new LivePlayer for a type by asking the provider bound to it. The single instance comes
 * from a lazy holder class. Its constructor binds providers for types 1 and 2 before any caller
 * can reach the instance. After that, bindPlayer and releasePlayer change the table that
 * createPlayer reads.
 */
package me.ele.newretail.shop.live.player;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.shop.live.player2.LiveVideoPlayer;
import me.ele.newretail.shop.live.player2.MediaLivePlayer;

public final class PlayerManager implements LivePlayer.PlayerFactory {
    // Hot-patch hook: when a patch is installed, calls are dispatched to it instead.
    private static transient IpChange $ipChange;

    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    /**
     * Equal to TYPE_FIRST, so the default type resolves to the LiveVideoPlayer provider bound in
     * the constructor.
     */
    public static final int TYPE_DEFAULT = TYPE_FIRST;
    private SparseArray<LivePlayer.PlayerProvider> factories = new SparseArray<>();

    private PlayerManager() {
        bindPlayer(TYPE_FIRST, new LiveVideoPlayer.PlayerFactory());
        bindPlayer(TYPE_SECOND, new MediaLivePlayer.Factory2());
    }

    public static PlayerManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15028")) {
            return (PlayerManager) change.ipc$dispatch("15028", new Object[0]);
        }
        return LazyHolder.INSTANCE;
    }

    @Override
    public void bindPlayer(int type, LivePlayer.PlayerProvider factory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15030")) {
            change.ipc$dispatch("15030", new Object[]{this, type, factory});
            return;
        }
        // SparseArray.put replaces any provider already bound to this type, so the last bind for a
        // type wins.
        factories.put(type, factory);
    }

    @Override
    public void releasePlayer(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15025")) {
            change.ipc$dispatch("15025", new Object[]{this, type});
            return;
        }
        // Once a type is removed, createPlayer for that type throws until a provider is bound to
        // it again.
        factories.remove(type);
    }

    @NonNull
    @Override
    public LivePlayer createPlayer(int type, @Nullable LivePlayer.PlayerProvider.PlayerSetting settings) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15022")) {
            return (LivePlayer) change.ipc$dispatch("15022", new Object[]{this, type, settings});
        }
        LivePlayer.PlayerProvider factory = factories.get(type);
        // An unbound type throws instead of returning null, which keeps the @NonNull return; for
        // example, createPlayer(3, null) throws unless type 3 was bound.
        if (factory == null) {
            throw new RuntimeException("---createPlayer---can-not-found---core---" + type);
        }
        return factory.providePlayer(settings);
    }

    private static class LazyHolder {
        /**
         * Built when LazyHolder is first initialized, which the JVM does once, on the first
         * getInstance call that reaches this line.
         */
        private static final PlayerManager INSTANCE = new PlayerManager();

        private LazyHolder() {
            throw new UnsupportedOperationException("LazyHolder");
        }
    }

}
