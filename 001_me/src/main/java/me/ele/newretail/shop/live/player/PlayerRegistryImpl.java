/*
 * Keeps a process-wide map from integer player types to factories and builds Player2 objects on
 * request. The single instance from getInstance starts with LivePlayerImpl.DefaultPlayerFactory
 * under type 1 and LivePlayer.Factory2 under type 2. addPlayerFactory and removePlayerFactory
 * change that map, and createPlayer looks a type up and delegates to its factory.
 */
package me.ele.newretail.shop.live.player;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.newretail.shop.live.player2.LivePlayer;
import me.ele.newretail.shop.live.player2.LivePlayerImpl;

public final class PlayerRegistryImpl implements Player2.PlayerRegistry {
    private static transient IpChange $ipChange;
    public static final int TYPE_DEFAULT = 1;
    /**
     * TYPE_DEFAULT and TYPE_FALLBACK share the value 1, so both select the slot holding the
     * default factory.
     */
    public static final int TYPE_FALLBACK = 1;
    public static final int TYPE_LIVE = 2;
    /**
     * SparseArray keys on the int type without boxing and holds one factory per type.
     */
    private SparseArray<Player2.PlayerFactory> factories = new SparseArray<>();

    private static class LazyHolder {
        private static final PlayerRegistryImpl INSTANCE = new PlayerRegistryImpl();

        private LazyHolder() {
            // Throws so the holder is never instantiated. It exists only to build INSTANCE when
            // getInstance first touches it.
            throw new UnsupportedOperationException("LazyHolder");
        }
    }

    public static PlayerRegistryImpl getInstance() {
        IpChange change = $ipChange;
        // When the runtime supports this key, the patch object supplies the result instead of the
        // body below.
        if (AndroidInstantRuntime.support(change, "7932")) {
            return (PlayerRegistryImpl) change.ipc$dispatch("7932", new Object[0]);
        }
        return LazyHolder.INSTANCE;
    }

    private PlayerRegistryImpl() {
        addPlayerFactory(1, new LivePlayerImpl.DefaultPlayerFactory());
        addPlayerFactory(2, new LivePlayer.Factory2());
    }

    @Override
    public void addPlayerFactory(int type, Player2.PlayerFactory factory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7935")) {
            change.ipc$dispatch("7935", new Object[]{this, type, factory});
            return;
        }
        // put replaces any factory already stored for the type, so registering type 2 again swaps
        // out Factory2.
        this.factories.put(type, factory);
    }

    @Override
    public void removePlayerFactory(int type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7926")) {
            change.ipc$dispatch("7926", new Object[]{this, type});
            return;
        }
        // Removing an absent type does nothing. After removal, createPlayer for that type throws.
        this.factories.remove(type);
    }

    @Override
    @NonNull
    public Player2 createPlayer(int type, @Nullable Player2.PlayerFactory.FactoryConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7912")) {
            return (Player2) change.ipc$dispatch("7912", new Object[]{this, type, config});
        }
        Player2.PlayerFactory factory = this.factories.get(type);
        // An unregistered type throws instead of returning null, which keeps the NonNull contract.
        // For example, createPlayer(3, null) fails with a message ending in 3.
        if (factory == null) {
            throw new RuntimeException("---createPlayer---can-not-found---core---" + type);
        }
        // config is passed through unchanged and may be null, so each factory must cope with a
        // missing config.
        return factory.create(config);
    }
}
