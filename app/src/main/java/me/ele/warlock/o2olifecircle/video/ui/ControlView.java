/*
 * Playback control bar: inflates a layout with a play/pause button, elapsed and total time labels
 * and a seek bar, and keeps them in step with a Player. setPlayer moves five listener fields from
 * any previous player to the new one. Player events flow into setProgress, setSeek and
 * setDuration, which format or compute values on the caller's thread and hand only the view update
 * to UiThreadUtils.run. User drags on the seek bar flow the other way, into Player.seek. The total
 * duration comes either from progress events or from an async read on the IO schedule when the
 * player reports ready.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.warlock.o2olifecircle.R;
import me.ele.warlock.o2olifecircle.adapter.impl.TaskScheduleService;
import me.ele.warlock.o2olifecircle.utils.UiThreadUtils;
import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.utils.async.AsyncExecutor;
import me.ele.warlock.o2olifecircle.video.utils.async.AsyncResult;

public final class ControlView extends RelativeLayout {
    /**
     * Child views found in init. They stay null until the layout is inflated, so init must run
     * before setListeners touches them.
     */
    public TextView duration;
    public ImageView play;
    public TextView progress;
    public SeekBar seekBar;

    /**
     * Null until setPlayer is called. The play button checks it, and setPlayer uses it to detach
     * listeners from the previous player.
     */
    @Nullable
    public Player player;

    /**
     * Each of the three constructors delegates to init, so every way of creating this view ends
     * with the layout inflated and listeners attached.
     */
    public ControlView(Context context) {
        super(context);
        InstantFixClassMap.get(8020, 40686);
        init(context);
    }

    public ControlView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        InstantFixClassMap.get(8020, 40687);
        init(context);
    }

    public ControlView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        InstantFixClassMap.get(8020, 40688);
        init(context);
    }

    public void init(Context context) {
        // If a replacement is registered under this method's key, the call is forwarded to it and
        // the body is skipped. The other methods here open with the same check.
        IncrementalChange incrementalChange = InstantFixClassMap.get(8020, 40689);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40689, this, context);
            return;
        }
        // Passing attachToRoot true makes this RelativeLayout the parent, so the findViewById
        // calls below search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.life_view_control, this, true);
        this.play = (ImageView) findViewById(R.id.play);
        this.progress = (TextView) findViewById(R.id.progress);
        this.duration = (TextView) findViewById(R.id.duration);
        this.seekBar = (SeekBar) findViewById(R.id.seek);
        // setListeners needs play and seekBar, so it runs after the lookups.
        setListeners();
    }

    public void setPlayer(@NonNull Player player) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8020, 40690);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40690, this, player);
            return;
        }
        // Detaching from the old player first stops its events from still driving this view after
        // a switch. The same listener objects are then registered on the new player.
        if (this.player != null) {
            this.player.removeOnPlayingListener(this.onPlayingListener);
            this.player.removeOnIdleListener(this.onIdleListener);
            this.player.removeOnReadyListener(this.onReadyListener);
            this.player.removeOnProgressListener(this.onProgressListener);
            this.player.removeOnCompleteListener(this.onCompleteListener);
        }
        this.player = player;
        this.player.addOnPlayingListener(this.onPlayingListener);
        this.player.addOnIdleListener(this.onIdleListener);
        this.player.addOnReadyListener(this.onReadyListener);
        this.player.addOnProgressListener(this.onProgressListener);
        this.player.addOnCompleteListener(this.onCompleteListener);
        // The seek bar is reset to 0 for the new player. The time labels keep their previous text
        // until the next player event.
        setSeek(0);
    }

    private void setListeners() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8020, 40691);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40691, this);
            return;
        }
        this.play.setOnClickListener(new View.OnClickListener() {
            {
                InstantFixClassMap.get(8016, 40676);
            }

            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                IncrementalChange incrementalChange2 = InstantFixClassMap.get(8016, 40677);
                if (incrementalChange2 != null) {
                    incrementalChange2._access$dispatch(40677, this, view);
                    return;
                }
                // Toggles playback from the player's current state and sets the button icon
                // directly, without waiting for the playing or idle events that also set it.
                Player player = ControlView.this.player;
                if (player != null) {
                    if (player.playing()) {
                        player.pause();
                        ControlView.this.play.setImageResource(R.drawable.life_play);
                        return;
                    }
                    ControlView.this.player.resume();
                    ControlView.this.play.setImageResource(R.drawable.life_pause);
                }
            }
        });
        // Touches near the seek bar are forwarded to it, with x clamped to its bounds and y at its center.
        ((View) this.seekBar.getParent()).setOnTouchListener(new View.OnTouchListener() {
            {
                InstantFixClassMap.get(8017, 40678);
            }

            @Override // android.view.View.OnTouchListener
            public boolean onTouch(View view, MotionEvent motionEvent) {
                IncrementalChange incrementalChange2 = InstantFixClassMap.get(8017, 40679);
                if (incrementalChange2 != null) {
                    return ((Boolean) incrementalChange2._access$dispatch(40679, this, view, motionEvent)).booleanValue();
                }
                // getHitRect gives the seek bar's bounds in its parent's coordinates. Because this
                // listener sits on that parent, the event uses the same coordinate space.
                Rect rect = new Rect();
                ControlView.this.seekBar.getHitRect(rect);
                // Touches more than 500 px above or below the seek bar's bounds are not consumed.
                if (motionEvent.getY() < rect.top - 500 || motionEvent.getY() > rect.bottom + 500) {
                    return false;
                }
                float f = (rect.top + (rect.height() / 2));
                // x becomes an offset inside the seek bar. With rect.left 40 and width 600, a
                // touch at 20 maps to 0, one at 340 maps to 300, and one at 700 is held at 600.
                float x = motionEvent.getX() - rect.left;
                if (x < 0.0f) {
                    x = 0.0f;
                } else if (x > rect.width()) {
                    float width = rect.width();
                    x = width;
                }
                // The synthetic event keeps the original times, action and meta state, so the seek
                // bar treats it as a normal touch. Its return value decides whether the parent
                // consumes the touch.
                return ControlView.this.seekBar.onTouchEvent(MotionEvent.obtain(motionEvent.getDownTime(), motionEvent.getEventTime(), motionEvent.getAction(), x, f, motionEvent.getMetaState()));
            }
        });
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            {
                InstantFixClassMap.get(8018, 40680);
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStartTrackingTouch(SeekBar seekBar) {
                IncrementalChange incrementalChange2 = InstantFixClassMap.get(8018, 40682);
                if (incrementalChange2 != null) {
                    incrementalChange2._access$dispatch(40682, this, seekBar);
                }
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onStopTrackingTouch(SeekBar seekBar) {
                IncrementalChange incrementalChange2 = InstantFixClassMap.get(8018, 40683);
                if (incrementalChange2 != null) {
                    incrementalChange2._access$dispatch(40683, this, seekBar);
                }
            }

            @Override // android.widget.SeekBar.OnSeekBarChangeListener
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                IncrementalChange incrementalChange2 = InstantFixClassMap.get(8018, 40681);
                if (incrementalChange2 != null) {
                    incrementalChange2._access$dispatch(40681, this, seekBar, new Integer(i), new Boolean(z));
                } else if (z) {
                    // i is treated as a percentage of the duration. With duration 200000 and i 25,
                    // the player seeks to 50000 and the elapsed label shows 00:50.
                    int round = Math.round(ControlView.this.player.duration() * i / 100.0f);
                    ControlView.this.player.seek(round);
                    ControlView.this.setProgress(round);
                }
            }
        });
    }

    private void setProgress(final long j) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8020, 40692);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40692, this, new Long(j));
            return;
        }
        // Formats milliseconds as mm:ss with minutes taken modulo 60; j 125000 gives 2 minutes and
        // 5 seconds, so 02:05. The string is built on the calling thread, and only setText is
        // handed to UiThreadUtils.run.
        final String pStr = String.format("%02d", Long.valueOf((j / 60000) % 60)) + ":" + String.format("%02d", Long.valueOf((j / 1000) % 60));
        UiThreadUtils.run(new Runnable() {
            {
                InstantFixClassMap.get(8019, 40684);
            }

            @Override // java.lang.Runnable
            public void run() {
                IncrementalChange incrementalChange2 = InstantFixClassMap.get(8019, 40685);
                if (incrementalChange2 != null) {
                    incrementalChange2._access$dispatch(40685, this);
                } else {
                    ControlView.this.progress.setText(pStr);
                }
            }
        });
    }

    /**
     * Applies the same mm:ss formatting as setProgress, here to the total-duration label.
     */
    private void setDuration(final long j) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8020, 40693);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40693, this, new Long(j));
            return;
        }
        final String dStr = String.format("%02d", Long.valueOf((j / 60000) % 60)) + ":" + String.format("%02d", Long.valueOf((j / 1000) % 60));
        UiThreadUtils.run(new Runnable() {
            {
                InstantFixClassMap.get(8006, 40654);
            }

            @Override // java.lang.Runnable
            public void run() {
                IncrementalChange incrementalChange2 = InstantFixClassMap.get(8006, 40655);
                if (incrementalChange2 != null) {
                    incrementalChange2._access$dispatch(40655, this);
                } else {
                    ControlView.this.duration.setText(dStr);
                }
            }
        });
    }

    /**
     * Callers pass a percentage: 0 for a new player, the value computed in onProgress, and 100 on
     * completion.
     */
    private void setSeek(final int i) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8020, 40694);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40694, this, new Integer(i));
        } else {
            UiThreadUtils.run(new Runnable() {
                {
                    InstantFixClassMap.get(8007, 40656);
                }

                @Override // java.lang.Runnable
                public void run() {
                    IncrementalChange incrementalChange2 = InstantFixClassMap.get(8007, 40657);
                    if (incrementalChange2 != null) {
                        incrementalChange2._access$dispatch(40657, this);
                    } else {
                        ControlView.this.seekBar.setProgress(i);
                    }
                }
            });
        }
    }

    /**
     * The read runs in ControlView$13 on the IO schedule, and its result comes back through
     * asyncResult.
     */
    private void setDuration(@NonNull final Player player) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8020, 40695);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(40695, this, player);
            return;
        }
        AsyncResult<Long> asyncResult = new AsyncResult<Long>() {
            {
                InstantFixClassMap.get(8009, 40660);
            }

            @Override // me.ele.warlock.o2olifecircle.video.utils.async.AsyncResult
            public void on(@Nullable final Long l, @Nullable Object obj) {
                IncrementalChange incrementalChange2 = InstantFixClassMap.get(8009, 40661);
                if (incrementalChange2 != null) {
                    incrementalChange2._access$dispatch(40661, this, l, obj);
                } else {
                    UiThreadUtils.run(new Runnable() {
                        {
                            InstantFixClassMap.get(8008, 40658);
                        }

                        @Override // java.lang.Runnable
                        public void run() {
                            IncrementalChange incrementalChange3 = InstantFixClassMap.get(8008, 40659);
                            if (incrementalChange3 != null) {
                                incrementalChange3._access$dispatch(40659, this);
                            } else if (l != null) {
                                ControlView.this.setDuration(l.longValue());
                            }
                        }
                    });
                }
            }
        };
        // The two nulls are the task's input and extra object, which execute does not use.
        AsyncExecutor.execute(new ControlView$13(this, null, asyncResult, null, player), TaskScheduleService.ScheduleType.IO);
    }

    /**
     * The five listener fields are created by field initializers, which run before any constructor
     * body, so they already exist when setPlayer registers them.
     */
    public Player.OnPlayingListener onPlayingListener = new Player.OnPlayingListener() {
        {
            InstantFixClassMap.get(8005, 40652);
        }

        @Override // me.ele.warlock.o2olifecircle.video.core.Player.OnPlayingListener
        public void onPlaying(@NonNull Player player, int i, @Nullable Object obj) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(8005, 40653);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(40653, this, player, new Integer(i), obj);
            } else {
                UiThreadUtils.run(new Runnable() {
                    {
                        InstantFixClassMap.get(8004, 40650);
                    }

                    @Override // java.lang.Runnable
                    public void run() {
                        IncrementalChange incrementalChange2 = InstantFixClassMap.get(8004, 40651);
                        if (incrementalChange2 != null) {
                            incrementalChange2._access$dispatch(40651, this);
                        } else {
                            ControlView.this.play.setImageResource(R.drawable.life_pause);
                        }
                    }
                });
            }
        }
    };
    public Player.OnIdleListener onIdleListener = new Player.OnIdleListener() {
        {
            InstantFixClassMap.get(8012, 40668);
        }

        @Override // me.ele.warlock.o2olifecircle.video.core.Player.OnIdleListener
        public void onIdle(@NonNull Player player, int i, @Nullable Object obj) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(8012, 40669);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(40669, this, player, new Integer(i), obj);
            } else {
                UiThreadUtils.run(new Runnable() {
                    {
                        InstantFixClassMap.get(8011, 40666);
                    }

                    @Override // java.lang.Runnable
                    public void run() {
                        IncrementalChange incrementalChange2 = InstantFixClassMap.get(8011, 40667);
                        if (incrementalChange2 != null) {
                            incrementalChange2._access$dispatch(40667, this);
                        } else {
                            ControlView.this.play.setImageResource(R.drawable.life_play);
                        }
                    }
                });
            }
        }
    };
    public Player.OnReadyListener onReadyListener = new Player.OnReadyListener() {
        {
            InstantFixClassMap.get(8013, 40670);
        }

        @Override // me.ele.warlock.o2olifecircle.video.core.Player.OnReadyListener
        public void onReady(@NonNull Player player, @Nullable Object obj) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(8013, 40671);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(40671, this, player, obj);
            } else {
                // Ready starts the async duration read. onProgress can later overwrite the label
                // with its own total.
                ControlView.this.setDuration(player);
            }
        }
    };
    public Player.OnProgressListener onProgressListener = new Player.OnProgressListener() {
        {
            InstantFixClassMap.get(8014, 40672);
        }

        @Override // me.ele.warlock.o2olifecircle.video.core.Player.OnProgressListener
        public void onProgress(@NonNull Player player, long j, long j2, @Nullable Object obj) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(8014, 40673);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(40673, this, player, new Long(j), new Long(j2), obj);
                return;
            }
            // j is the position and j2 the total, both treated as milliseconds by the formatters.
            // For example, j 30000 of j2 120000 gives seek 25 and labels 00:30 and 02:00.
            ControlView.this.setProgress(j);
            ControlView.this.setSeek((int) Math.round((j * 100.0d) / j2));
            ControlView.this.setDuration(j2);
        }
    };
    public Player.OnCompleteListener onCompleteListener = new Player.OnCompleteListener() {
        {
            InstantFixClassMap.get(8015, 40674);
        }

        @Override // me.ele.warlock.o2olifecircle.video.core.Player.OnCompleteListener
        public void onComplete(@NonNull Player player, @Nullable Object obj) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(8015, 40675);
            if (incrementalChange != null) {
                incrementalChange._access$dispatch(40675, this, player, obj);
                return;
            }
            // Completion pins the elapsed label to the full duration and the seek bar to 100,
            // whatever the last progress event reported.
            ControlView.this.setProgress(player.duration());
            ControlView.this.setSeek(100);
        }
    };
}
