/*
 * Keeps one shared registry that maps integer core types to Player.Creator objects and builds
 * players from it. The holder class creates the single instance the first time instance() is
 * called. Its constructor registers the short-video creator under CORE_TAOBAO_SHORTVIDEO, so that
 * type works with no setup; any other type needs register before create.
 */
package com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.custom.imp.defaultCustom.templeteVideo.video.impl.ShortVideoPlayer;

public class PlayerFactory implements Player.Factory {

    public static final int CORE_ALIPAY = 0;

    public static final int CORE_TAOBAO = 1;

    public static final int CORE_DEFAULT = 1;

    public static final int CORE_TAOBAO_LIVE = 2;

    /**
     * 短视频的播放器
     */
    public static final int CORE_TAOBAO_SHORTVIDEO = 3;

    public static final int CORE_MIST_TAOBAO_LIVESHOW = 4;

    /**
     * Keyed by core type; put replaces any creator already stored for the same key.
     */
    private SparseArray<Player.Creator> creators = new SparseArray<>();

    private static class LazyHolder {

        private static final PlayerFactory INSTANCE = new PlayerFactory();

        private LazyHolder() {
            throw new UnsupportedOperationException("LazyHolder");
        }
    }

    private PlayerFactory() {
        register(CORE_TAOBAO_SHORTVIDEO, new ShortVideoPlayer.Creator());
    }

    /**
     * LazyHolder is initialized, and INSTANCE built, only on the first call here, and the JVM's
     * class initialization makes that happen once.
     */
    public static PlayerFactory instance() {
        return PlayerFactory.LazyHolder.INSTANCE;
    }

    @Override
    public void register(int type, Player.Creator creator) {
        creators.put(type, creator);
    }

    @Override
    public void deregister(int type) {
        creators.remove(type);
    }

    @NonNull
    @Override
    public Player create(int type, @Nullable Player.Creator.Param param) {
        // A type that was never registered, or was deregistered, has no creator and throws here
        // instead of returning null, which keeps the @NonNull contract.
        final Player.Creator creator = creators.get(type);
        if (creator == null) {
            throw new RuntimeException("---createPlayer---can-not-found---core---" + type);
        }

        return creator.create(param);
    }
}
