/*
 * Declares a player that renders a Project's composition to a SurfaceHolder, with page lifecycle
 * hooks, play and pause, looping and time queries. Output is split into shards selected by a bit
 * mask, and TRACK_PRIMARY and TRACK_AUDIO name two track indices. Extensions are looked up by
 * class, and close is required through Closeable.
 */
package com.taobao.tixel.api.media;

import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.io.Closeable;

public abstract class CompositingPlayer extends MediaPlayer2 implements Closeable {

    /**
     * main video/audio signal
     */
    public static final int TRACK_PRIMARY = 0;
    /**
     * supplemental audio signal
     */
    public static final int TRACK_AUDIO = 1;

    static {
        ReportUtil.addClassCallTime(421371693);
        ReportUtil.addClassCallTime(-1811054506);
    }

    public abstract void onPageStart();

    public abstract void onPageStop();

    public abstract void onPageResume();

    public abstract void onPagePause();

    public abstract void play();

    public abstract void pause();

    /**
     * The mask takes values of the Composition0.Content annotation type, telling the player which
     * parts of the content changed.
     */
    public abstract void notifyContentChanged(@Composition0.Content int mask);

    public abstract void setLoop(boolean loop);

    public abstract int getCurrentTimeMillis();

    /**
     * Overload that reports the current time for one shard rather than for the player as a whole.
     */
    public abstract int getCurrentTimeMillis(int shard);

    public abstract int getDurationMillis();

    public abstract int getShardMask();

    public abstract void setShardMask(int mask);

    /**
     * shardMask chooses which shards render to this surface; the one-argument overload leaves the
     * mask out.
     */
    public abstract void setOutputSurface(SurfaceHolder token, int shardMask);

    public abstract void setOutputSurface(SurfaceHolder token);

    public abstract void setProject(@NonNull Project project);

    /**
     * The second argument gives a VideoTrack to use as an exporter override for the project.
     */
    public abstract void setProject(@NonNull Project project, @NonNull VideoTrack exporterOverride);

    public abstract <T extends Extension> T getExtension(@NonNull Class<T> cls);

    @Override
    public abstract void close();

}
