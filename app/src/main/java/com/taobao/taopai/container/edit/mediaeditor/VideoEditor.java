/*
 * Wraps a project's video track group to delete, split and retime slices or the whole video, and
 * also makes thumbnailers and frame grabs. It passes aspect-ratio and recorded-clip calls through
 * to a CompositorContext. Each edit method first stores the caller's ICutInterface and changes the
 * project through ProjectCompat, then calls cutVideo. cutVideo marks the project as cut, asks the
 * compositor to re-cut, notifies bound observers and reports start and finish through that stored
 * callback. Each frame request builds a new TimelineThumbnailer from the session's bootstrap and
 * passes each non-null bitmap on by index.
 */
package com.taobao.taopai.container.edit.mediaeditor;

import android.graphics.Bitmap;

import androidx.databinding.BaseObservable;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.session.DefaultSessionClient;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.container.edit.comprovider.CompositorContext;
import com.taobao.taopai.container.edit.impl.modules.gif.EleTimelineThumbnailer;
import com.taobao.tixel.android.media.DefaultDataLocator;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.api.android.TimelineThumbnailer;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.dom.v1.VideoTrack;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class VideoEditor extends BaseObservable implements IMediaEditor {
    private Project project;
    /**
     * Read once in the constructor and shared by getSlices and every edit, so all of them work on
     * the group found when this editor was built.
     */
    private final TrackGroup videos;
    private CompositorContext mCompositor;
    private SessionClient mSessionClient;
    /**
     * Callback of the most recent edit call, read by cutVideo; each edit method overwrites it
     * before cutting, and it stays set after the call returns.
     */
    private ICutInterface iCutInterface;

    public VideoEditor(SessionClient sessionClient, Project project, CompositorContext compositor) {
        this.project = project;
        this.mCompositor = compositor;
        this.mSessionClient = sessionClient;
        videos = ProjectCompat.getVideoTrackGroup(project);
    }

    public TrackGroup getSlices(){
        return videos;
    }

    public long getDurationMs() {
        return ProjectCompat.getDurationMillis(project);
    }


    public TimelineThumbnailer createTimelineThumbnailer() {
        return mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
    }

    /**
     * Builds an EleTimelineThumbnailer whose source maps the session's snapshot video track to a
     * DefaultDataLocator on that track's path. The cast means the session client must be a
     * DefaultSessionClient, or a ClassCastException is thrown.
     */
    public TimelineThumbnailer createEleTimelineThumbnailer() {

    // The map below runs only when the resulting Single is subscribed, so the path lookup is
    // deferred to whoever consumes the source.
    Single<VideoTrack> single = com.taobao.tixel.nle.ProjectCompat.getSnapshotVideoTrack(((DefaultSessionClient) mSessionClient).getProject());
    return new EleTimelineThumbnailer()
        .setSource(single.map(new Function<VideoTrack, DefaultDataLocator>() {
          @Override
          public DefaultDataLocator apply(VideoTrack videoTrack) throws Exception {
            return new DefaultDataLocator(videoTrack.getPath());
          }
        }));


    }

    public Thumbnailer createThumbnailer() {
        return mSessionClient.getBootstrap().createThumbnailer(mSessionClient);
    }

    /**
     * Returns 0 when there is no project, and the same holds for getVideoHeight.
     */
    public int getVideoWidth() {
        return null == project ? 0 : project.getWidth();
    }

    public int getVideoHeight() {
        return null == project ? 0 : project.getHeight();
    }

    /**
     * 删除索引下的素材
     */
    public void deleteSlice(int index, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        ProjectCompat.removeVideoTrackByIndex(project, index);
        cutVideo();
    }

    /**
     * 分割索引下的素材
     */
    public void splitSlice(int index, long cur_time_us, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        // cur_time_us is in microseconds; the split works on the project held by the session
        // client, using the shared track group.
        ProjectCompat.splitUs(mSessionClient.getProject(), videos, index, cur_time_us);
        cutVideo();
    }

    /**
     * 更新索引下的素材
     */
    public void updateSlice(int index, long startTime, long duration, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        // Sets the time range of the slice at the given index; startTime and duration are passed
        // to a microsecond-based ProjectCompat call.
        ProjectCompat.setVideoTimeRangeUs(project.getDocument(), videos, index, startTime, duration);
        cutVideo();
    }

    /**
     * 更新整个视频的时间范围
     */
    public void updateVideo(long startTime, long endTime, ICutInterface iCutInterface) {
        this.iCutInterface = iCutInterface;
        // The callback is already stored at this point, but a null group returns before cutVideo,
        // so neither onStartCut nor onFinishCut fires.
        if (videos == null) {
            return;
        }
        ProjectCompat.setVideoTimeRangeUs(project.getDocument(), videos, startTime, endTime);
        cutVideo();
    }

    /**
     * Steps run in a fixed order: onStartCut, mark the project cut, compositor re-cut, property
     * notification, then onFinishCut. If an edit leaves the group with no children, for example
     * after deleting the only slice, the method returns before any of these steps and no callback
     * fires.
     */
    private void cutVideo() {
        if(!videos.hasChildNodes()){
            return;
        }
        if (iCutInterface != null) {
            iCutInterface.onStartCut();
        }
        ProjectCompat.setCutDelete(project, true);
        if (mCompositor != null) {
            mCompositor.videoCut();
        }
        // Fires after the compositor re-cut, so bound observers see the updated state; 8 is the
        // data-binding property id this class notifies.
        notifyPropertyChanged(8);
        if (iCutInterface != null) {
            // Success is always reported as true here, because no step above signals a failure.
            iCutInterface.onFinishCut(true);
        }
    }

    /**
     * Results come only through the progress callback, not as a return value; type goes to
     * setTimeRange and number to setImageSize. Frames whose bitmap is null are dropped, so the
     * callback can see gaps in index.
     */
    public void getFrames(int type, long startTime, long endTime, int number, IFrameInterface frameInterface) {
        TimelineThumbnailer timelineThumbnailer = mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
        timelineThumbnailer.setTimeRange(startTime, endTime, type);
        timelineThumbnailer.setImageSize(number);
        timelineThumbnailer.setOnProgressCallback((source , index , bitmap)-> {
            if (bitmap != null && frameInterface != null) {
                frameInterface.onFrameSuccess(index, bitmap);
            }
        });
        timelineThumbnailer.start();
    }

    /**
     * Same as the range variant, but frames are taken at the given timestamps instead of over a
     * time range.
     */
    public void getFrames(long[] timeStamps, int number, IFrameInterface frameInterface) {
        TimelineThumbnailer timelineThumbnailer = mSessionClient.getBootstrap().createTimelineThumbnailer(mSessionClient);
        timelineThumbnailer.setTimeList(timeStamps);
        timelineThumbnailer.setImageSize(number);
        timelineThumbnailer.setOnProgressCallback((source , index , bitmap)-> {
            if (bitmap != null && frameInterface != null) {
                frameInterface.onFrameSuccess(index, bitmap);
            }
        });
        timelineThumbnailer.start();
    }

    public interface ICutInterface {
        void onStartCut();
        void onFinishCut(boolean success);
    }

    public interface IFrameInterface {
        void onFrameSuccess(int index, Bitmap bitmap);
    }

    /**
     * Unlike cutVideo, this and the ratio and record-clip delegates below call mCompositor without
     * a null check.
     */
    public void setVideoRatio(int ratio) {
        mCompositor.setVideoRatio(ratio);
    }

    public Integer getNextRatio() {
        return mCompositor.getNextRatio();
    }

    public Integer getCurrentRatio() {
        return mCompositor.getCurrentRatio();
    }

    public void setSupportRatios(ArrayList<Integer> supportRatios) {
        mCompositor.setSupportRatios(supportRatios);
    }

    public boolean isAspectRatioModeLocked() {
        return mCompositor.isAspectRatioModeLocked();
    }

    public void deleteLastRecordClip() {
        mCompositor.deleteLastRecordClip();
    }

    public void deleteAllRecordClip() {
        mCompositor.deleteAllRecordClip();
    }

    public void addRecordClip(String path) {
        mCompositor.addRecordClip(path);
    }

    public int getRecordClipCount() {
        return mCompositor.getRecordClipCount();
    }

    /**
     * The fully qualified class name serves as this editor's type key.
     */
    @Override
    public String getType() {
        return VideoEditor.class.getName();
    }

    /**
     * Each edit takes effect as its method runs, so commit has no work of its own here.
     */
    @Override
    public void commit() {

    }
}
