/*
 * Keeps one process-wide table from integer player types to creators and builds players through
 * it. The lazily built instance gives the media and live types each their own reusable factory, so
 * other types must be registered before use. Callers register or remove creators by type, then ask
 * for a player, which the matching creator builds from the given params.
 */
package me.ele.warlock.o2oplayer.player;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.o2oplayer.base.ReusablePlayer2;

public final class PlayerFactory2 implements Player2.PlayerProvider {
	private static transient IpChange $ipChange;

	public static final int TYPE_UNKNOWN = 0;

	public static final int TYPE_MEDIA = 1;
	public static final int TYPE_VIDEO = 2;
	public static final int TYPE_LIVE = 3;
	public static final int TYPE_AUDIO = 4;

	public static final int TYPE_IMAGE = 5;

	public static final int TYPE_CUSTOM = 6;

	/**
	 * The default type equals TYPE_MEDIA, so it resolves to a creator registered at construction.
	 */
	public static final int TYPE_DEFAULT = 1;

	/**
	 * Keyed by type; registering a type again replaces its earlier creator.
	 */
	private SparseArray<Player2.PlayerCreator> players = new SparseArray<>();

	static {
		ReportUtil.addClassCallTime(-1461523569);
		ReportUtil.addClassCallTime(118669649);
	}

	// ================================================== Singleton ========================================================

	private static class SingletonHolder {
		/**
		 * Holder class initialization builds the instance on the first getInstance call, with no
		 * explicit locking.
		 */
		private static final PlayerFactory2 INSTANCE;

		static {
			ReportUtil.addClassCallTime(1545173653);
			INSTANCE = new PlayerFactory2();
		}

		private SingletonHolder() {
			throw new UnsupportedOperationException("LazyHolder");
		}
	}

	public static PlayerFactory2 getInstance() {
		IpChange ipChange = $ipChange;
		// When the runtime supplies a replacement for this method, the call goes there under its
		// id and the body below is skipped.
		if (AndroidInstantRuntime.support(ipChange, "132042")) {
			return (PlayerFactory2) ipChange.ipc$dispatch("132042", new Object[0]);
		} else {
			return PlayerFactory2.SingletonHolder.INSTANCE;
		}
	}

	private PlayerFactory2() {
		registerPlayer(TYPE_MEDIA, new ReusablePlayer2.ReusablePlayerFactory());
		registerPlayer(TYPE_LIVE, new ReusablePlayer2.ReusablePlayerFactory());
	}

	@Override
	public void registerPlayer(int type, Player2.PlayerCreator creator) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "132044")) {
			ipChange.ipc$dispatch("132044", new Object[] {this, new Integer(type), creator});
		} else {
			players.put(type, creator);
		}
	}

	@Override
	public void removePlayer(int type) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "132039")) {
			ipChange.ipc$dispatch("132039", new Object[] {this, new Integer(type)});
		} else {
			// Removing a type with no entry does nothing; a later createPlayer for it throws.
			players.remove(type);
		}
	}

	@Override
	public Player2 createPlayer(int type, Player2.Params params) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "132035")) {
			return (Player2) ipChange.ipc$dispatch("132035", new Object[] {this, new Integer(type), params});
		} else {
			Player2.PlayerCreator creator = players.get(type);

			if (creator == null) {
				// For example, type 2 (TYPE_VIDEO) has no creator unless registered, so it fails
				// here with 2 appended to the message.
				throw new RuntimeException("---createPlayer---can-not-found---core---" + type);
			} else {
				return creator.create(params);
			}
		}
	}

}
