/*
 * AsyncTask subclass that ControlView builds with the player whose duration it wants. The
 * constructor passes the input, the result callback and the extra object straight to the base
 * class, and keeps the view and player for execute.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import me.ele.warlock.o2olifecircle.video.core.Player;
import me.ele.warlock.o2olifecircle.video.utils.async.AsyncResult;
import me.ele.warlock.o2olifecircle.video.utils.async.AsyncTask;

/**
 * Reads the player's duration off the UI thread.
 */
public class ControlView$13 extends AsyncTask<Void, Long> {
    public final ControlView controlView;
    public final Player player;

    public ControlView$13(ControlView view, Void v, AsyncResult result, Object o, Player player) {
        super(v, result, o);
        InstantFixClassMap.get(8010, 40663);
        this.controlView = view;
        this.player = player;
    }

    @Override // me.ele.warlock.o2olifecircle.video.utils.async.AsyncTask
    public Long execute(Void v) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(8010, 40664);
        // The Void argument is ignored. The result is duration() boxed as a Long, which
        // ControlView's callback writes to the duration label.
        return incrementalChange != null ? (Long) incrementalChange._access$dispatch(40664, this, v) : Long.valueOf(this.player.duration());
    }
}
