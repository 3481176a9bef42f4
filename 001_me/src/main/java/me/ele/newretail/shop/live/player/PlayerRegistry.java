/*
 * Maps integer player types to providers and builds players from them through one lazily created
 * instance. The constructor registers a LivePlayer2 factory under type 1 and a LivePlayer factory
 * under type 2. register and unregister edit the same SparseArray that createPlayer reads, so a
 * later registration replaces these entries. Each public method first asks AndroidInstantRuntime
 * whether its key is supported, and if so passes the call to $ipChange instead of running its
 * body.
 */
package me.ele.newretail.shop.live.player;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.newretail.shop.live.player2.LivePlayer;
import me.ele.newretail.shop.live.player2.LivePlayer2;

public final class PlayerRegistry implements Player2.PlayerFactory2 {
    private static transient IpChange $ipChange;
    /**
     * Shares the value 1 with TYPE_LIVE, so it selects the same provider.
     */
    public final static int TYPE_DEFAULT = 1;
    public final static int TYPE_LIVE = 1;
    public final static int TYPE_REPLAY = 2;

    /**
     * Keyed by player type; put replaces any provider already stored under that key.
     */
    private SparseArray<Player2.PlayerProvider> factories;

    static {
        ReportUtil.addClassCallTime(-1522152041);
        ReportUtil.addClassCallTime(-1628657351);
    }

    private PlayerRegistry() {
        factories = new SparseArray<>();
        register(TYPE_LIVE, new LivePlayer2.PlayerFactory2());
        register(TYPE_REPLAY, new LivePlayer.PlayerFactory2());
    }

    public static PlayerRegistry getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18038")) {
            return (PlayerRegistry) ipChange.ipc$dispatch("18038", new Object[0]);
        }
        // The holder class is initialized only on first access, which builds the instance once,
        // and JVM class initialization keeps that to a single construction across threads.
        return InstanceHolder.INSTANCE;
    }

    @Override // me.ele.newretail.shop.live.player.Player2.PlayerFactory2
    public void register(int i, Player2.PlayerProvider playerProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18042")) {
            ipChange.ipc$dispatch("18042", new Object[]{this, Integer.valueOf(i), playerProvider});
        } else {
            this.factories.put(i, playerProvider);
        }
    }

    @Override // me.ele.newretail.shop.live.player.Player2.PlayerFactory2
    public void unregister(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18033")) {
            ipChange.ipc$dispatch("18033", new Object[]{this, Integer.valueOf(i)});
        } else {
            // Removing a type that was never registered leaves the map unchanged; a later
            // createPlayer for that type throws.
            this.factories.remove(i);
        }
    }

    @Override // me.ele.newretail.shop.live.player.Player2.PlayerFactory2
    @NonNull
    public Player2 createPlayer(int i, @Nullable Player2.PlayerProvider.FactoryArgs factoryArgs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "18027")) {
            return (Player2) ipChange.ipc$dispatch("18027", new Object[]{this, Integer.valueOf(i), factoryArgs});
        }
        Player2.PlayerProvider playerProvider = this.factories.get(i);
        if (playerProvider != null) {
            return playerProvider.createPlayer(factoryArgs);
        }
        // An unknown or unregistered type fails here instead of returning null, which keeps the
        // NonNull contract; for example, createPlayer(3, args) throws with 3 appended to the
        // message.
        throw new RuntimeException("---createPlayer---can-not-found---core---" + i);
    }

    private static class InstanceHolder {
        private static final PlayerRegistry INSTANCE;

        static {
            ReportUtil.addClassCallTime(1073906573);
            INSTANCE = new PlayerRegistry();
        }

        private InstanceHolder() {
            throw new UnsupportedOperationException("LazyHolder");
        }
    }
}
