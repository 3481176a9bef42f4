/*
 * Maps integer player types to creators and builds players through whichever creator is registered
 * for the requested type. One shared instance comes from getInstance, and starts with creators for
 * the system and exo types. Callers may add or remove creators before asking for a player.
 */
package me.ele.warlock.o2oplayer.core;

import android.util.SparseArray;

import me.ele.warlock.o2oplayer.player.base.MediaPlayerHolder;

final public class PlayerRegistry implements Player2.PlayerRegistry {
    public static final int PLAYER_TYPE_DEFAULT = 0;
    public static final int PLAYER_TYPE_SYSTEM = 1;
    public static final int PLAYER_TYPE_IJK = 2;
    public static final int PLAYER_TYPE_EXO = 3;
    public static final int PLAYER_TYPE_ALI = 4;
    public static final int PLAYER_TYPE_MEDIA = 5;
    public static final int PLAYER_TYPE_SIMPLE = 6;

    public static final int PLAYER_TYPE_FALLBACK = PLAYER_TYPE_SYSTEM;

    private SparseArray<Player2.PlayerCreator> players;

    public static PlayerRegistry getInstance() {
        return LazyHolder.INSTANCE;
    }

    private PlayerRegistry() {
        this.players = new SparseArray<>();
        // Types 1 and 3 share the same factory class, so both build MediaPlayerHolder players;
        // type 2, for example, has no creator until registered.
        this.register(PLAYER_TYPE_SYSTEM, new MediaPlayerHolder.PlayerFactory());
        this.register(PLAYER_TYPE_EXO, new MediaPlayerHolder.PlayerFactory());
    }

    @Override
    public void register(int type, Player2.PlayerCreator creator) {
        // Registering a type that already exists replaces its creator.
        this.players.put(type, creator);
    }

    @Override
    public void unregister(int type) {
        this.players.remove(type);
    }

    @Override
    public Player2 createPlayer(int type, Player2.PlayerParam param) {
        Player2.PlayerCreator creator = this.players.get(type);
        // An unregistered type fails with an exception instead of returning null.
        if (null == creator) {
            throw new RuntimeException("---createPlayer---can-not-found---core---" + type);
        }
        Player2 player = creator.create(param);

        return player;
    }

    private static class LazyHolder {
        /**
         * Built on the first getInstance call, when the JVM initializes this holder class.
         */
        private static final PlayerRegistry INSTANCE = new PlayerRegistry();

        private LazyHolder() {
            throw new UnsupportedOperationException("LazyHolder");
        }
    }
}
