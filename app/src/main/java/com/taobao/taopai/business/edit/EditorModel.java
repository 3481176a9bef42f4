/*
 * Holds one session's Project for the video editor and exposes its state to data binding as an
 * observable model. After construction, initialize() must run before the project-backed methods:
 * it takes the project from the session and hands it to the Timeline and EffectTrackEditor. Before
 * that, only width, height, need-audio and the font group guard against a null project. setPlayer
 * wires the compositing player's state, progress and completion callbacks into this model, which
 * forwards each event to every registered EditorModule. Setters change the project through
 * ProjectCompat, tell the player which content changed when a player is set, and then fire a
 * bindable property change.
 */
package com.taobao.taopai.business.edit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.logging.Log;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import java.util.ArrayList;

public class EditorModel extends BaseObservable {
    private static final String TAG = "EditorModel";

    private final SessionBootstrap bootstrap;
    private final SessionClient session;
    private final Thumbnailer thumbnailer;
    /**
     * Modules receive save, cut, time, state, timeline and completion events in the order they
     * were added, and a module added twice gets each event twice.
     */
    private final ArrayList<EditorModule> modules = new ArrayList<>();

    private Project project;

    private final Timeline timeline = new Timeline();
    private final EffectTrackEditor effectTrack = new EffectTrackEditor();

    /**
     * Last player duration seen by onPlayerStateChanged, starting at 0; it only detects duration
     * changes, while getDurationMillis reads the project instead.
     */
    private int durationMillis = 0;

    private CompositingPlayer player;

    public EditorModel(SessionBootstrap bootstrap, SessionClient session) {
        this.session = session;
        this.bootstrap = bootstrap;
        // The timeline is shared with the effect track editor from construction on, before any
        // project or player is set on either.
        this.effectTrack.setTimeline(this.timeline);

        // One thumbnailer is created per model, whereas createTimelineThumbnailer builds a new one
        // on each call.
        this.thumbnailer = bootstrap.createThumbnailer(session);
    }

    public void initialize() {
        // The text, music, volume and time-range methods pass this field straight to
        // ProjectCompat, so they rely on this call having run.
        project = session.getProject();
        effectTrack.setProject(project);

        this.timeline.setProject(project);
    }

    public int getWidth() {
        return null != project ? project.getWidth() : 0;
    }

    public int getHeight() {
        return null != project ? project.getHeight() : 0;
    }

    public boolean getNeedAudio(){
        if(null != project){
            return ProjectCompat.getNeedAudio(project);
        }
        // With no project yet, audio is assumed to be needed.
        return true;
    }

    public void addModule(EditorModule module) {
        modules.add(module);
    }

    public void removeModule(EditorModule module) {
        // Removes only the first occurrence of a module that was added more than once.
        modules.remove(module);
    }

    public void save() {
        for (EditorModule module : modules) {
            module.save();
        }
    }

    public void videoCut() {
        for (EditorModule module : modules) {
            module.videoCut();
        }
    }

    @Nullable
    public TrackGroup getFontModels() {
        if (null == project) {
            return null;
        }
        return ProjectCompat.getTextTrackGroup(project);
    }

    //add
    public void addTextLine(TextTrack textTrack) {
        ProjectCompat.addTextTrack(project, textTrack);
    }

    //del
    public void removeTextLine(TextTrack textTrack) {
        ProjectCompat.removeTextTrack(project, textTrack);
    }

    //empty
    public void clearTextLines() {
        ProjectCompat.clearTextTrackGroup(project);
    }

    public void deleteMusicTrack() {
        // Flag 16 is the same flag the other music-track changes send, and property 1 is also
        // fired by setMusicTrack.
        ProjectCompat.clearAudioTrack(project);
        if (null != player) {
            player.notifyContentChanged(16);
        }
        notifyPropertyChanged(1);
    }

    public Timeline getTimeline() {
        return timeline;
    }

    public void onTimeChanged(MediaPlayer2 player, long timeMillis) {
        for (EditorModule module : modules) {
            module.onTimeChanged(player, timeMillis);
        }
        // Fired after every module has handled the tick, so bound views see the modules' updated
        // state.
        notifyPropertyChanged(4);
    }

    public void onPlayerStateChange(MediaPlayer2 player) {
        for (EditorModule module : modules) {
            module.onPlayerStateChange(player);
        }
    }

    public void onTimelineChanged() {
        // The session is notified before any module.
        session.notifyTimelineChanged();
        for (EditorModule module : modules) {
            module.onTimelineChanged();
        }
    }

    public void setPlayer(CompositingPlayer player) {
        this.player = player;
        this.timeline.setPlayer(player);
        this.effectTrack.setPlayer(player);

        // Each callback forwards to a private handler below, which passes the event on to the
        // modules.
        player.setOnStateChangedCallback((p, mask, state) -> {
            onPlayerStateChanged(p, mask, state);
        });

        player.setOnProgressCallback((p, timeMillis) -> {
            onPlayerProgress(p, timeMillis);
        });

        player.setOnCompletionCallback(p -> {
            onPrimaryCompletion(p);
        });
    }

    public EffectTrackEditor getEffectTrack() {
        return effectTrack;
    }

    AudioTrack getMusicTrack() {
        return ProjectCompat.getAudioTrack(project);
    }

    @Bindable
    public float getMusicTrackStartTime() {
        AudioTrack track = ProjectCompat.getAudioTrack(project);
        return ProjectCompat.getAudioTimeRangeStart(track);
    }

    public int getMusicTrackStartTimeMillis() {
        // Converts seconds to milliseconds with truncation; for example, 1.2345 s becomes 1234 ms.
        return (int) (1000 * getMusicTrackStartTime());
    }

    @Bindable
    public boolean isPrimaryTrackMute() {
        return ProjectCompat.isPrimaryTrackAudioMute(this.project);
    }

    public void setPrimaryTrackMute(boolean value) {
        // Returning early on no change means the player is not asked to refresh and no binding
        // event fires.
        if (isPrimaryTrackMute() == value) {
            return;
        }

        ProjectCompat.setPrimaryTrackAudioMute(this.project, value);
        if (null != player) {
            player.notifyContentChanged(32);
        }
        notifyPropertyChanged(3);
    }

    @Bindable
    public float getPrimaryTrackAudioVolume() {
        return ProjectCompat.getPrimaryTrackAudioVolume(this.project);
    }

    public void setPrimaryTrackAudioVolume(float value) {
        // Uses exact float comparison, so any difference, however small, counts as a change.
        if (ProjectCompat.getPrimaryTrackAudioVolume(this.project) == value) {
            return;
        }

        ProjectCompat.setPrimaryTrackAudioVolume(this.project, value);
        if (null != player) {
            player.notifyContentChanged(32);
        }
        // Both volume setters fire property 6, but this one sends player flag 32 like mute, while
        // music volume sends 16.
        notifyPropertyChanged(6);
    }

    @Bindable
    public float getMusicTrackAudioVolume() {
        return ProjectCompat.getMusicTrackAudioVolume(this.project);
    }

    public void setMusicTrackAudioVolume(float value) {
        if (ProjectCompat.getMusicTrackAudioVolume(this.project) == value) {
            return;
        }

        ProjectCompat.setMusicTrackAudioVolume(this.project, value);
        if (null != player) {
            player.notifyContentChanged(16);
        }
        notifyPropertyChanged(6);
    }

    public boolean isMusicTrackEmpty() {
        return ProjectCompat.isEmpty(getMusicTrack());
    }

    public long getDurationMillis() {
        return ProjectCompat.getDurationMillis(project);
    }

    public float getDuration() {
        return getDurationMillis() / 1000.0f;
    }

    public int getMusicTrackDurationMillis() {
        AudioTrack track = ProjectCompat.getAudioTrack(project);
        if (null != track) {
            int contentDuration = ProjectCompat.getContentDurationMillis(track); // 音乐时长 ms
            int targetDuration = getTimeline().getDurationMillis(); // 当前video总时长 ms

            // Example: a 30000 ms song under a 70000 ms timeline gives ceil(2.33) + 2 = 5 and
            // returns 150000 ms, while a 90000 ms song returns 2 × 90000 = 180000 ms. A track with
            // zero content duration returns 0, since the multiple is applied to that zero.
            int multiple = 2;// 默认循环2次
            if (contentDuration < targetDuration) {
                // 音乐时长小于视频总时长，此时重新计算
                multiple = (int) (Math.ceil((float) targetDuration / contentDuration) + 2);
            }
            return multiple * contentDuration;
        } else {
            // With no music track, the length is 0.
            return 0;
        }
    }

    public String getMusicTrackDisplayName() {
        AudioTrack track = ProjectCompat.getAudioTrack(project);
        if (null != track) {
            return track.getName();
        } else {
            return null;
        }
    }

    public void setMusicTrack(MusicInfo musicInfo) {
        ProjectCompat.setAudioTrack(project, musicInfo);
        if (null != player) {
            player.notifyContentChanged(16);
        }
        notifyPropertyChanged(1);
    }

    public void setMusicTrackStartTimeMillis(float timeMillis, float durationMillis, float scrollMillis) {
        AudioTrack track = ProjectCompat.getAudioTrack(project);
        if (null == track) {
            return;
        }
        // The range and the scroll offset are both written before the player is notified, so the
        // refresh sees both values.
        ProjectCompat.setAudioTimeRangeMillis(track, timeMillis, durationMillis);
        ProjectCompat.setScrollMillis(track, scrollMillis);

        player.notifyContentChanged(16);
        // Property 2 is used only for changes to the start and range, separate from property 1,
        // which marks the track being replaced or cleared.
        notifyPropertyChanged(2);
    }

    private void onPlayerStateChanged(MediaPlayer2 player, int mask, int state) {
        int newDuration = player.getDuration();

        // durationMillis starts at 0, so the first report of a non-zero duration also counts as a
        // timeline change, while a report with an unchanged duration skips it.
        if (durationMillis != newDuration) {
            durationMillis = newDuration;
            onTimelineChanged();
        }

        // Modules get the state change only after any timeline-change handling above.
        onPlayerStateChange(player);
        notifyPropertyChanged(5);
    }

    private void onPlayerProgress(MediaPlayer2 player, long timeMillis) {
        onTimeChanged(player, timeMillis);
    }

    private void onPrimaryCompletion(MediaPlayer2 player) {
        for (EditorModule module : modules) {
            module.onPrimaryCompletion();
        }
    }

    @NonNull
    public TrackGroup getVideoTrackGroup() {
        // Reads the project from the session on each call, rather than from the field set in
        // initialize().
        return ProjectCompat.getVideoTrackGroup(session.getProject());
    }

    public void setVideoTrack(boolean value) {
        ProjectCompat.setCutDelete(project, value);
    }

    public Thumbnailer getThumbnailer() {
        return thumbnailer;
    }

    public TimelineThumbnailer createTimelineThumbnailer() {
        return bootstrap.createTimelineThumbnailer(session);
    }

    public TextTrack createTextTrack() {
        return ProjectCompat.createTextTrack(project);
    }

    public boolean setVideoTimeRangeMillis(long startMillis, long endMillis) {
        Project project = this.project;
        TixelDocument doc = project.getDocument();
        TrackGroup videoTrackGroup = getVideoTrackGroup();
        ProjectCompat.setVideoTimeRangeMillis(doc, videoTrackGroup, startMillis, endMillis);

        for (Node n : videoTrackGroup.getChildNodes()) {
            // Every child is cast to VideoTrack, so a child of another node type would throw
            // ClassCastException.
            VideoTrack track = (VideoTrack) n;
            Log.fe(TAG, "[%.3f -> %.3f) startTime=%.2f", track.getInPoint(), track.getOutPoint(), track.getStartTime());
        }

        // Success means the group still has at least one track after the range is applied, and
        // only then is the cut-delete flag set through setVideoTrack; on failure, the flag is left
        // as it was.
        boolean succeeded = videoTrackGroup.hasChildNodes();
        if (succeeded) {
            setVideoTrack(true);
        }

        return succeeded;
    }
}
