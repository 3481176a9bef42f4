/*
 * Maps integer core codes to Player.Creator objects and builds players through them. instance()
 * returns one factory, built on its first call through LazyHolder. Its constructor fills a
 * SparseArray with six creators. register and deregister then change that table. create looks up
 * the code and passes the optional param to the matching creator. It throws for a code that has no
 * creator, so it never returns null.
 */
package me.ele.warlock.o2olifecircle.video.core;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.o2olifecircle.video.core.impl.MistTaobaoLivePlayer;
import me.ele.warlock.o2olifecircle.video.core.impl.PreloadPlayer;
import me.ele.warlock.o2olifecircle.video.core.impl.ReusablePlayer;
import me.ele.warlock.o2olifecircle.video.core.impl.TaobaoLivePlayer;
import me.ele.warlock.o2olifecircle.video.core.impl.TransformVideoPlayer;

public final class PlayerFactory implements Player.Factory {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1775708808);
        ReportUtil.addClassCallTime(1820781160);
    }

    /**
     * CORE_DEFAULT and CORE_TAOBAO share the value 1, so both select the creator registered under
     * 1. The constructor registers nothing for CORE_ALIPAY (0) or CORE_T3_TAOBAO_LIVESHOW (6), so
     * create throws for them unless a creator is registered later.
     */
    public static final int CORE_ALIPAY = 0;
    public static final int CORE_DEFAULT = 1;
    public static final int CORE_TAOBAO = 1;
    public static final int CORE_TAOBAO_LIVE = 2;
    public static final int CORE_MIST_TAOBAO_SHORTVIDEO = 3;
    public static final int CORE_MIST_TAOBAO_LIVESHOW = 4;
    public static final int CORE_T3_TAOBAO_SHORTVIDEO = 5;
    public static final int CORE_T3_TAOBAO_LIVESHOW = 6;
    public static final int TAOBAO_PRELOAD = 7;

    /**
     * Keyed by core code and holds one creator per code, because SparseArray.put replaces any
     * earlier value stored under the same key.
     */
    private SparseArray<Player.Creator> creators;

    private PlayerFactory() {
        creators = new SparseArray<>();

        register(CORE_DEFAULT, new ReusablePlayer.Creator());
        register(CORE_TAOBAO_LIVE, new TaobaoLivePlayer.Creator());
        // Codes 1 and 3 use the same creator class, but each gets its own creator instance.
        register(CORE_MIST_TAOBAO_SHORTVIDEO, new ReusablePlayer.Creator());
        register(CORE_MIST_TAOBAO_LIVESHOW, new MistTaobaoLivePlayer.Creator());
        register(CORE_T3_TAOBAO_SHORTVIDEO, new TransformVideoPlayer.Creator());
        register(TAOBAO_PRELOAD, new PreloadPlayer.Creator());
    }

    public static PlayerFactory instance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40500")) {
            return (PlayerFactory) ipChange.ipc$dispatch("40500", new Object[0]);
        }

        // LazyHolder is first loaded here. The JVM's class initialisation therefore builds the
        // factory and its default creators once, even when several threads call this at the same
        // time.
        return LazyHolder.INSTANCE;
    }

    @Override
    public void register(int core, Player.Creator creator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40506")) {
            ipChange.ipc$dispatch("40506", new Object[]{this, Integer.valueOf(core), creator});
        } else {
            // Registering a code that already has a creator replaces it. For example, register(1,
            // x) makes both CORE_DEFAULT and CORE_TAOBAO create through x.
            creators.put(core, creator);
        }
    }

    @Override
    public void deregister(int core) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40496")) {
            ipChange.ipc$dispatch("40496", new Object[]{this, Integer.valueOf(core)});
        } else {
            // Removing a code that has no creator changes nothing. After a code is removed, create
            // for it throws.
            creators.remove(core);
        }
    }

    @NonNull
    @Override
    public Player create(int core, @Nullable Player.Param param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40485")) {
            return (Player) ipChange.ipc$dispatch("40485", new Object[]{this, Integer.valueOf(core), param});
        }

        final Player.Creator creator = creators.get(core);
        // For example, create(6, p) finds no entry and throws a RuntimeException whose message
        // ends in 6.
        if (creator == null) {
            throw new RuntimeException("---createPlayer---can-not-found---core---" + core);
        }

        // param may be null. Handling a null param is left to the chosen creator.
        return creator.create(param);
    }

    private static class LazyHolder {

        static {
            ReportUtil.addClassCallTime(-1132702212);
        }

        private static final PlayerFactory INSTANCE = new PlayerFactory();

        private LazyHolder() {
            // The holder exists only to hold INSTANCE, and this constructor refuses instantiation
            // even when reached through reflection.
            throw new UnsupportedOperationException("LazyHolder");
        }

    }

}
