/*
 * Defines the contract for a player, together with the constants, callbacks and value types that
 * travel with it. Callers fill a Params.Builder and build a Params, then ask a PlayerProvider for
 * a Player2; the provider hands the Params to the PlayerCreator registered for an int type. The
 * player is then driven through prepare, start, pause, seekTo and release, with one listener
 * interface per kind of event. Int constants encode state, display mode, scale and orientation,
 * and the mode, scale and orientation groups use -1 for none or unset.
 */
package me.ele.warlock.o2oplayer.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Player2 {
	/**
	 * Each flag is a distinct power of two, so flags can be OR-ed into one long mask and tested
	 * with AND; for example FLAG_2 | FLAG_8 is 10, and 10 & FLAG_4 is 0.
	 */
	long FLAG_1 = 1L;
	long FLAG_2 = 2L;
	long FLAG_4 = 4L;
	long FLAG_8 = 8L;
	long FLAG_16 = 16L;
	long FLAG_32 = 32L;

	/**
	 * The normal states count up 0, 1, 2 from idle through prepared to playing, and error sits
	 * outside that run at -1.
	 */
	int STATE_ERROR = -1;
	int STATE_IDLE = 0;
	int STATE_PREPARED = 1;
	int STATE_PLAYING = 2;

	/**
	 * MODE_NONE (-1) means no display mode; the real modes run 0 to 4.
	 */
	int MODE_NONE = -1;
	int MODE_FIT = 0;
	int MODE_FILL = 1;
	int MODE_CROP = 2;
	int MODE_ORIGIN = 3;
	int MODE_STRETCH = 4;

	/**
	 * Negative, so it cannot clash with any non-negative progress value.
	 */
	int PROGRESS_NONE = -100;

	/**
	 * SCALE_UNSET equals the -1 default that Params.Builder gives its scale field, so params built
	 * without setScale report this value.
	 */
	int SCALE_UNSET = -1;
	int SCALE_ORIGIN = 1;
	int SCALE_FIT = 2;

	/**
	 * The set orientations run 1 to 4, so 0 belongs to no orientation.
	 */
	int ORIENT_UNSET = -1;
	int ORIENT_PORTRAIT = 1;
	int ORIENT_LANDSCAPE = 2;
	int ORIENT_REVERSE = 3;
	int ORIENT_AUTO = 4;

	/**
	 * With SOURCE retention these empty annotations are discarded at compile time; they declare no
	 * value set, so annotating with them restricts nothing.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface PlayerState {
	}

	@Retention(RetentionPolicy.SOURCE)
	@interface PlayerError {
	}

	@Retention(RetentionPolicy.SOURCE)
	@interface PlayerMode {
	}

	@Retention(RetentionPolicy.SOURCE)
	@interface PlayerScale {
	}

	@Retention(RetentionPolicy.SOURCE)
	@interface PlayerOrient {
	}

	/**
	 * Handed to Player2.addObservable and removeObservable; it reports its own state and accepts
	 * Observer2 registrations.
	 */
	interface Observable2 {
		int getState();

		void addObserver(Player2.Observable2.Observer2 observer);

		void removeObserver(Player2.Observable2.Observer2 observer);

		/**
		 * Both callbacks receive the observable itself, so one observer registered with several
		 * observables can tell them apart.
		 */
		public interface Observer2 {
			void onAttached(Player2.Observable2 observable);

			void onDetached(Player2.Observable2 observable);
		}
	}

	interface OnPreparedListener {
		void onPrepared(Player2 player);
	}

	/**
	 * Like most callbacks here, the last Object argument is untyped, so receivers must check or
	 * cast it themselves.
	 */
	interface OnStateListener {
		void onStateChanged(Player2 player, int state, Object params);
	}

	interface OnSeekListener {
		void onSeek(Player2 player, long position, long duration, Object params);
	}

	interface OnCompletionListener {
		void onCompletion(Player2 player);
	}

	interface OnProgressListener {
		void onProgress(Player2 player, int progress, Object params);
	}

	interface OnBufferListener {
		void onBuffer(Player2 player, int progress, Object params);
	}

	interface OnInfoListener {
		void onInfo(Player2 player, int what, Object params);
	}

	/**
	 * Both methods are abstract, so every implementation must provide onErrorRecovered even if it
	 * only handles errors.
	 */
	interface OnErrorListener {
		void onError(Player2 player, Object params);

		void onErrorRecovered(Player2 player, Object params); // 错误恢复
	}

	interface OnSizeChangedListener {
		void onSizeChanged(Player2 player, int width, int height, Object extra);
	}

	interface OnVideoListener {
		void onVideo(Player2 player, Object params);
	}

	interface OnEventListener {
		void onEvent(Player2 player, Object params);
	}

	/**
	 * Wraps an Android View, returned by getView, with calls to set a delay, set a width and
	 * height, and prepare the view.
	 */
	interface PlayerView {
		interface ViewBuilder {
			/**
			 * Empty marker type; configure accepts any implementation and returns a PlayerView.
			 */
			interface ViewBuilderConfig {
			}

			Player2.PlayerView configure(Player2.PlayerView.ViewBuilder.ViewBuilderConfig config);
		}

		void setDelay(long delay);

		void setLayout(int width, int height);

		void prepareView();

		View getView();
	}

	/**
	 * Read-only accessors; the only implementation here is Builder.ParamImpl, created by
	 * Builder.build.
	 */
	interface Params {
		boolean isMute();

		boolean isControl();

		boolean isLooping();

		int getScale();

		long getPosition();

		String getSource();

		String getCover();

		double getRatioHw();

		Bundle getExtra();

		/**
		 * Mutable collector of Params values; each setter stores its argument and returns this so
		 * calls chain, and build may be called more than once.
		 */
		final class Builder {
			private static transient IpChange $ipChange;
			/**
			 * Defaults: scale -1 (SCALE_UNSET), control true and an empty Bundle for extra; source
			 * and cover stay null, position 0, ratioHw 0.0, mute and looping false until set.
			 */
			private String source;
			private String cover;
			private int scale = -1;
			private long position;
			private boolean control = true;
			private boolean mute;
			private double ratioHw;
			private boolean looping;

			private Bundle extra = new Bundle();

			static {
				ReportUtil.addClassCallTime(-886173333);
			}

			public Builder() {
			}

			public Player2.Params.Builder setSource(String source) {
				// When AndroidInstantRuntime.support accepts $ipChange and the method id, the call
				// goes to ipc$dispatch with this and the boxed arguments instead of running the
				// body; every method below follows the same pattern.
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "132321")) {
					return (Player2.Params.Builder) ipChange.ipc$dispatch("132321", new Object[] {this, source});
				} else {
					this.source = source;
					return this;
				}
			}

			public Player2.Params.Builder setCover(String cover) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "132290")) {
					return (Player2.Params.Builder) ipChange.ipc$dispatch("132290", new Object[] {this, cover});
				} else {
					this.cover = cover;
					return this;
				}
			}

			public Player2.Params.Builder setRatioHw(double ratioHw) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "132312")) {
					return (Player2.Params.Builder) ipChange.ipc$dispatch("132312", new Object[] {this, new Double(ratioHw)});
				} else {
					this.ratioHw = ratioHw;
					return this;
				}
			}

			public Player2.Params.Builder setScale(int scale) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "132316")) {
					return (Player2.Params.Builder) ipChange.ipc$dispatch("132316", new Object[] {this, new Integer(scale)});
				} else {
					this.scale = scale;
					return this;
				}
			}

			/**
			 * Takes an int and widens it to long, so a position beyond Integer.MAX_VALUE cannot be
			 * set through this builder even though getPosition returns long.
			 */
			public Player2.Params.Builder setPosition(int position) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "132306")) {
					return (Player2.Params.Builder) ipChange.ipc$dispatch("132306", new Object[] {this, new Integer(position)});
				} else {
					this.position = (long) position;
					return this;
				}
			}

			public Player2.Params.Builder setMute(boolean mute) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "132302")) {
					return (Player2.Params.Builder) ipChange.ipc$dispatch("132302", new Object[] {this, new Boolean(mute)});
				} else {
					this.mute = mute;
					return this;
				}
			}

			public Player2.Params.Builder setControl(boolean control) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "132285")) {
					return (Player2.Params.Builder) ipChange.ipc$dispatch("132285", new Object[] {this, new Boolean(control)});
				} else {
					this.control = control;
					return this;
				}
			}

			public Player2.Params.Builder setLooping(boolean looping) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "132300")) {
					return (Player2.Params.Builder) ipChange.ipc$dispatch("132300", new Object[] {this, new Boolean(looping)});
				} else {
					this.looping = looping;
					return this;
				}
			}

			/**
			 * Replaces the Bundle reference rather than merging, so entries added before with
			 * putExtra are dropped; passing null makes a later putExtra throw
			 * NullPointerException.
			 */
			public Player2.Params.Builder setExtra(Bundle extra) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "132296")) {
					return (Player2.Params.Builder) ipChange.ipc$dispatch("132296", new Object[] {this, extra});
				} else {
					this.extra = extra;
					return this;
				}
			}

			/**
			 * Writes into whichever Bundle extra currently holds; a repeated key overwrites the
			 * earlier value.
			 */
			public Player2.Params.Builder putExtra(String key, String value) {
				IpChange ipChange = $ipChange;
				if (AndroidInstantRuntime.support(ipChange, "132309")) {
					return (Player2.Params.Builder) ipChange.ipc$dispatch("132309", new Object[] {this, key, value});
				} else {
					this.extra.putString(key, value);
					return this;
				}
			}

			/**
			 * The Bundle is passed by reference, so until setExtra swaps in another one, a
			 * putExtra after build also shows up in getExtra of params built earlier.
			 */
			public Player2.Params build() {
				IpChange ipChange = $ipChange;
				return (Player2.Params) (AndroidInstantRuntime.support(ipChange, "132282")
						? (Player2.Params) ipChange.ipc$dispatch("132282", new Object[] {this})
						: new Player2.Params.Builder.ParamImpl(this.source, this.cover, this.scale, this.position, this.mute, this.control, this.ratioHw, this.looping, this.extra));
			}

			/**
			 * Inner class with a private constructor, so only its enclosing Builder creates it and
			 * each instance keeps a reference to that Builder; its fields are never reassigned
			 * after construction.
			 */
			public final class ParamImpl implements Player2.Params {
				private static transient IpChange $ipChange;
				private String source;
				private String cover;
				private int scale;
				private long position;
				private boolean mute;
				private boolean control;
				private double ratioHw;
				private boolean looping;
				private Bundle extra;

				static {
					ReportUtil.addClassCallTime(-614764492);
					ReportUtil.addClassCallTime(-35320172);
				}

				private ParamImpl(String source, String cover, int scale, long position, boolean mute, boolean control, double ratioHw, boolean looping, Bundle extra) {
					this.source = source;
					this.cover = cover;
					this.scale = scale;
					this.position = position;
					this.mute = mute;
					this.control = control;
					this.ratioHw = ratioHw;
					this.looping = looping;
					this.extra = extra;
				}

				/**
				 * Each getter returns the value captured at build time; dispatched results arrive
				 * boxed and are unboxed here.
				 */
				@Override
				public double getRatioHw() {
					IpChange ipChange = $ipChange;
					return AndroidInstantRuntime.support(ipChange, "132034") ? ((Double) ipChange.ipc$dispatch("132034", new Object[] {this})).doubleValue() : this.ratioHw;
				}

				@Override
				public String getSource() {
					IpChange ipChange = $ipChange;
					return (String) (AndroidInstantRuntime.support(ipChange, "132040") ? (String) ipChange.ipc$dispatch("132040", new Object[] {this}) : this.source);
				}

				@Override
				public String getCover() {
					IpChange ipChange = $ipChange;
					return (String) (AndroidInstantRuntime.support(ipChange, "132022") ? (String) ipChange.ipc$dispatch("132022", new Object[] {this}) : this.cover);
				}

				@Override
				public int getScale() {
					IpChange ipChange = $ipChange;
					return AndroidInstantRuntime.support(ipChange, "132036") ? ((Integer) ipChange.ipc$dispatch("132036", new Object[] {this})).intValue() : this.scale;
				}

				@Override
				public long getPosition() {
					IpChange ipChange = $ipChange;
					return AndroidInstantRuntime.support(ipChange, "132032") ? ((Long) ipChange.ipc$dispatch("132032", new Object[] {this})).longValue() : this.position;
				}

				@Override
				public boolean isMute() {
					IpChange ipChange = $ipChange;
					return AndroidInstantRuntime.support(ipChange, "132030") ? ((Boolean) ipChange.ipc$dispatch("132030", new Object[] {this})).booleanValue() : this.mute;
				}

				@Override
				public boolean isControl() {
					IpChange ipChange = $ipChange;
					return AndroidInstantRuntime.support(ipChange, "132018") ? ((Boolean) ipChange.ipc$dispatch("132018", new Object[] {this})).booleanValue() : this.control;
				}

				@Override
				public boolean isLooping() {
					IpChange ipChange = $ipChange;
					return AndroidInstantRuntime.support(ipChange, "132029") ? ((Boolean) ipChange.ipc$dispatch("132029", new Object[] {this})).booleanValue() : this.looping;
				}

				@Override
				public Bundle getExtra() {
					IpChange ipChange = $ipChange;
					return (Bundle) (AndroidInstantRuntime.support(ipChange, "132025") ? (Bundle) ipChange.ipc$dispatch("132025", new Object[] {this}) : this.extra);
				}

				/**
				 * Prints all nine fields on one line, with extra rendered by Bundle.toString.
				 */
				@Override
				public String toString() {
					IpChange ipChange = $ipChange;
					return AndroidInstantRuntime.support(ipChange, "132043") ? (String) ipChange.ipc$dispatch("132043", new Object[] {this}) : "Player.Param.Builder.ParamImpl: {source: " + this.source + ", cover: " + this.cover + ", ratioHw:" + this.ratioHw + ", scale: " + this.scale + ", position: " + this.position + ", mute: " + this.mute + ", control: " + this.control + ", looping: " + this.looping + ", extra: " + this.extra + "}";
				}
			}
		}
	}

	int getState();

	void setCover(Drawable drawable, boolean play);

	void setImageView(ImageView guideView);

	void addObservable(Player2.Observable2 observable);

	void attachContext(Context context);

	/**
	 * Each listener kind has its own set and remove pair; the interface leaves open whether an
	 * implementation holds one listener per kind or several.
	 */
	void setOnPreparedListener(Player2.OnPreparedListener listener);

	void removeOnPreparedListener(Player2.OnPreparedListener listener);

	void setOnCompletionListener(Player2.OnCompletionListener listener);

	void removeOnCompletionListener(Player2.OnCompletionListener listener);

	void setOnErrorListener(Player2.OnErrorListener listener);

	void removeOnErrorListener(Player2.OnErrorListener listener);

	void setOnProgressListener(Player2.OnProgressListener listener);

	void removeOnProgressListener(Player2.OnProgressListener listener);

	void setOnInfoListener(Player2.OnInfoListener listener);

	void removeOnInfoListener(Player2.OnInfoListener listener);

	void setOnSeekListener(Player2.OnSeekListener listener);

	void removeOnSeekListener(Player2.OnSeekListener listener);

	void setOnStateListener(Player2.OnStateListener listener);

	void removeOnStateListener(Player2.OnStateListener listener);

	void setOnBufferListener(Player2.OnBufferListener listener);

	void removeOnBufferListener(Player2.OnBufferListener listener);

	void setOnSizeChangedListener(Player2.OnSizeChangedListener listener);

	void removeOnSizeChangedListener(Player2.OnSizeChangedListener listener);

	void setOnVideoListener(Player2.OnVideoListener listener);

	void removeOnVideoListener(Player2.OnVideoListener listener);

	void setOnEventListener(Player2.OnEventListener listener);

	void removeOnEventListener(Player2.OnEventListener listener);

	void removeObservable(Player2.Observable2 observable);

	/**
	 * One of two prepare overloads; this one receives every setting at once through a Params,
	 * while prepare() takes none.
	 */
	void prepare(Player2.Params params);

	void setScale(int scale);

	void release();

	void setSource(String source);

	/**
	 * setLoop and setLooping both take a looping flag; isLooping is the only matching getter.
	 */
	void setLoop(boolean looptime);

	void destroy();

	void prepare();

	void resume();

	void stop();

	void pause();

	void setPosition(long position);

	void reset();

	int getErrorCode();

	boolean isPlaying();

	boolean isReleased();

	long getPosition();

	long getDuration();

	void setLooping(boolean looping);

	void setMuted(boolean muted);

	boolean isLooping();

	String getSource();

	boolean isMuted();

	/**
	 * Unlike setPosition, which returns nothing, this gives the caller a boolean result.
	 */
	boolean seekTo(long milliSeconds);

	void start();

	View getView();

	void setExtra(Bundle extra);

	Bundle getExtra();

	/**
	 * PlayerFactory2 implements this; the code parameter of createPlayer is the same int type key
	 * that registerPlayer and removePlayer use.
	 */
	public interface PlayerProvider {
		void registerPlayer(int type, Player2.PlayerCreator creator);

		void removePlayer(int type);

		Player2 createPlayer(int code, Player2.Params param);
	}

	/**
	 * Single-method interface, so a lambda or method reference can serve as a creator; it receives
	 * the Params given to createPlayer.
	 */
	public interface PlayerCreator {
		Player2 create(Player2.Params param);
	}
}
