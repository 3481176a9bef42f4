/*
 * Keeps which video track of a project is selected and notifies data-binding observers when that
 * changes. Tracks are identified by their ProjectCompat raw index rather than their list position.
 * Position-based accessors go through ProjectCompat, while lookups by id walk the children of the
 * project's video track group in order. Removing the selection deletes that track and falls back
 * to the last remaining one.
 */
package com.taobao.taopai.business.record;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.VideoTrack;

/**
 * Tracks the selected video track of the underlying project.
 */
public class VideoListModel extends BaseObservable {

    /**
     * Id meaning no track is selected; getItemId also returns it for a position with no track.
     */
    public static final int INVALID_ID = -1;

    private final Project project;
    private int selectedItemId;

    public VideoListModel(Project project) {
        this.selectedItemId = INVALID_ID;
        this.project = project;
    }

    @Bindable
    public int getCurrentIndex() {
        // Returns the selected track id (its raw index), not a list position; INVALID_ID when
        // nothing is selected.
        return this.selectedItemId;
    }

    public void setCurrentById(long id) {
        // Re-selecting the current id is a no-op, so observers are not notified again.
        if (this.selectedItemId == id) {
            return;
        }

        // ignore ids that match no track
        int videoTrackIndex = getVideoTrackIndex((int) id);
        // An id with no matching track leaves the selection unchanged and sends no notification.
        if (videoTrackIndex < 0) {
            return;
        }

        // Track ids come from getRawIndex as ints, so narrowing the long loses nothing for ids
        // this model hands out.
        this.selectedItemId = (int) id;
        notifyPropertyChanged(13);
    }

    @Nullable
    public VideoTrack getCurrentItem() {
        return getVideoTrackById(this.selectedItemId);
    }

    public long getItemId(int itemIndex) {
        VideoTrack videoTrack = ProjectCompat.getVideoTrackByIndex(this.project, itemIndex);
        return null == videoTrack ? INVALID_ID : getVideoTrackId(videoTrack);
    }

    public VideoTrack getItem(int itemIndex) {
        return ProjectCompat.getVideoTrackByIndex(this.project, itemIndex);
    }

    public boolean isPositionSelected(int itemIndex) {
        return getItemId(itemIndex) == this.selectedItemId;
    }

    public int getItemCount() {
        return ProjectCompat.getVideoTrackCount(this.project);
    }

    public void selectItemByIndex(int insertIndex) {
        // The position is turned into a track, and that track's raw index becomes the selected id;
        // nothing is notified if it equals the current one.
        VideoTrack videoTrack = ProjectCompat.getVideoTrackByIndex(this.project, insertIndex);
        int rawIndex = ProjectCompat.getRawIndex(videoTrack);
        if (this.selectedItemId == rawIndex) {
            return;
        }
        this.selectedItemId = rawIndex;
        notifyPropertyChanged(13);
    }

    public void removeSelected() {
        // The position is looked up before the id is cleared, because clearing first would lose
        // which track to remove.
        int videoTrackIndex = getVideoTrackIndex(this.selectedItemId);
        ProjectCompat.removeVideoTrackByIndex(this.project, videoTrackIndex);
        // Resetting to INVALID_ID before selectLast makes selectItemByIndex see a change and
        // notify. For example, removing id 1 from [0,1,2] leaves [0,2], and selectLast selects 2.
        this.selectedItemId = INVALID_ID;
        selectLast();
        // When no tracks remain, selectLast selects nothing and sends no notification, so
        // observers are told here.
        if (this.selectedItemId == INVALID_ID) {
            notifyPropertyChanged(13);
        }
    }

    public void selectLast() {
        int videoTrackCount = ProjectCompat.getVideoTrackCount(this.project);
        if (videoTrackCount > 0) {
            selectItemByIndex(videoTrackCount - 1);
        }
    }

    /**
     * Get index of specified track, or -1 if there is none.
     */
    private int getVideoTrackIndex(int trackId) {
        // Counts positions in child order and returns the first match, so this index matches what
        // getItem expects.
        int index = 0;
        for (Node node : ProjectCompat.getVideoTrackGroup(this.project).getChildNodes()) {
            VideoTrack videoTrack = (VideoTrack) node;
            long id = getVideoTrackId(videoTrack);
            if (id == trackId) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private VideoTrack getVideoTrackById(int trackId) {
        for (Node node : ProjectCompat.getVideoTrackGroup(this.project).getChildNodes()) {
            VideoTrack videoTrack = (VideoTrack) node;
            long id = getVideoTrackId(videoTrack);
            if (id == trackId) {
                return videoTrack;
            }
        }
        return null;
    }

    /**
     * A track's id is its ProjectCompat raw index, which stays with the track when the tracks
     * before it are removed.
     */
    private static int getVideoTrackId(@NonNull VideoTrack videoTrack) {
        return ProjectCompat.getRawIndex(videoTrack);
    }
}
