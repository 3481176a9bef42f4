/*
 * Keeps one shared table from integer player types to creators and builds a player by looking up
 * the creator for the requested type. The single instance is built on the first getInstance call,
 * and its constructor registers the same reusable creator class for the system and EXO types.
 * Registering a type again replaces its creator.
 */
package me.ele.warlock.o2oplayer.core;

import android.util.SparseArray;

import me.ele.warlock.o2oplayer.player.ReusablePlayer;

public final class PlayerFactory implements Player2.PlayerRegistry {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_IJK = 2;
    public static final int TYPE_EXO = 3;
    public static final int TYPE_MEDIA = 4;
    public static final int TYPE_ALI = 5;
    public static final int TYPE_ACTIVITY = 6;
    /**
     * Equals TYPE_SYSTEM (1), so requests for the fallback resolve to the creator registered for
     * the system type.
     */
    public static final int TYPE_SYSTEM_FALLBACK = TYPE_SYSTEM;

    private SparseArray<Player2.PlayerCreator> creators;

    private PlayerFactory() {
        creators = new SparseArray<>();

        register(TYPE_SYSTEM, new ReusablePlayer.ReusablePlayerFactory()); // 默认为系统播放器

        register(TYPE_EXO, new ReusablePlayer.ReusablePlayerFactory());
    }

    public static PlayerFactory getInstance() {
        return LazyHolder.INSTANCE;
    }

    @Override
    public void register(int type, Player2.PlayerCreator creator) {
        creators.put(type, creator);
    }

    @Override
    public void unregister(int type) {
        creators.remove(type);
    }

    @Override
    public Player2 createPlayer(int type, Player2.PlayerParam param) {
        // Types with no creator, such as TYPE_DEFAULT (0) unless registered later, get null here
        // and so raise an exception instead of returning a null player.
        Player2.PlayerCreator creator = creators.get(type);
        if (creator == null) {
            throw new RuntimeException("---createPlayer---can-not-found---core---" + type);
        }
        return creator.create(param);
    }


    /**
     * The class loader initializes this holder only when getInstance first reads INSTANCE, so the
     * factory is built lazily and only once.
     */
    private static class LazyHolder {
        private static final PlayerFactory INSTANCE = new PlayerFactory();

        private LazyHolder() {
            throw new UnsupportedOperationException("LazyHolder");
        }
    }

}
