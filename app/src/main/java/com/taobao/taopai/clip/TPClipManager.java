/*
 * Tracks the segments of a recording session: a list of finished clips plus one in-progress clip
 * that exists between onRecordStarted and onRecordPaused. Recording callbacks are expected in the
 * order start, frame updates, pause. A pause copies the in-progress clip into the list, recomputes
 * the cached totals and adds the clip to the Project through ProjectCompat. Duration and count
 * queries add the in-progress clip's values to the cached totals of the finished clips. Listener
 * hears about clip creation and deletion, and OnClipChangeListener receives the index of the clip
 * that changed.
 */
package com.taobao.taopai.clip;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.utils.TPFileUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class TPClipManager {
    /**
     * Added to every maximum passed to setMaxTimelineDuration, so a limit of 15000 ms is stored as
     * 15500.
     */
    public static final int DURATION_ERROR_VALUE = 500;
    /**
     * Compared in milliseconds against the in-progress clip in isLastClipMinTime, and converted to
     * seconds in getMinClipRecordDuration.
     */
    public int minClipDuration;//最小时长 单位为毫秒：100、200或者是其他的
    private final Project project;
    /**
     * Zero or negative means no limit, as hasUnlimitedClipCount checks.
     */
    private int maxClipCount;//最大可录Clip数
    private float videoSpeed = 1;
    /**
     * 最大可录视频时间 （已处理视频播放速度）
     */
    private int mMaxDuration;
    /**
     * 最后一个切片是否被选中
     */
    private boolean lastSelected;
    /**
     * Sum of videoTimes over finished clips only, refreshed by updateDuration.
     */
    private long mDuration;
    /**
     * Seconds on the timeline, summed over finished clips only.
     */
    private float timelineDuration;
    private List<TPVideoBean> videos;
    /**
     * Clip being recorded, null when not recording; it counts as one clip in getClipCount and
     * isMaxClipNumsReached.
     */
    private TPVideoBean mLastClip;
    /**
     * Recreated on each onRecordStarted, so it holds the file passed to the most recent start.
     */
    private TPVideoBean mFirstClip;
    private List<Listener> mListenerList;
    private ArrayList<OnClipChangeListener> mClipChangeListenerList;

    @Inject
    public TPClipManager(Project project) {
        this.project = project;
        mClipChangeListenerList = new ArrayList<>();
        mListenerList = new ArrayList<>();
        videos = new ArrayList<>();
    }

    public void setMinClipRecordTime(int time) {
        minClipDuration = time;
    }

    public TPVideoBean getmFirstClip() {
        return mFirstClip;
    }

    /**
     * 获取最小视频录制时长
     */
    public float getMinClipRecordDuration() {
        return minClipDuration / 1000f;
    }

    @Deprecated
    public int getMinClipRecordTime() {
        return minClipDuration;
    }

    public void setMaxClipCount(int maxClipCount) {
        this.maxClipCount = maxClipCount;
    }

    /**
     * Keeps only the clips at the given indices, in the order given; out-of-range indices are
     * skipped, and a repeated index is skipped because its slot was already nulled. With four
     * clips and [2, 0, 2] the result is [clip 2, clip 0].
     */
    public void setSelection(int[] indexs) {
        if (videos == null) {
            return;
        }
        final List<TPVideoBean> target = new ArrayList<>();
        for (int index : indexs) {
            if (index >= 0 && index < videos.size()) {
                TPVideoBean temp = videos.get(index);
                if (temp != null) {
                    videos.set(index, null);
                    target.add(temp);
                }
            }
        }

        // 清理不用的资源
        ProjectCompat.removeMontageClips(project, videos);

        // A list obtained earlier from getClipList no longer tracks this manager after the swap.
        videos = target;
        updateDuration();
    }

    /**
     * OnClipChangeListener registrations are left in place.
     */
    public void destroy() {
        if (videos != null) {
            videos.clear();
        }
        if (mListenerList != null) {
            mListenerList.clear();
        }
    }

    public void addClipChangeListener(OnClipChangeListener onClipChangeListener) {
        mClipChangeListenerList.add(onClipChangeListener);
    }

    public void removeClipChangeListener(OnClipChangeListener onClipChangeListener) {
        mClipChangeListenerList.remove(onClipChangeListener);
    }

    public void addListener(Listener listener) {
        mListenerList.add(listener);
    }

    public void removeListener(Listener listener) {
        mListenerList.remove(listener);
    }

    /**
     * The live list; changes made through it bypass updateDuration and the Project.
     */
    public List<TPVideoBean> getClipList() {
        return videos;
    }

    /**
     * 获取切片列表的克隆，可获取副本操作而不影响原始列表
     */
    public List<TPVideoBean> getCloneClipList() {
        // The copy shares the same TPVideoBean objects, so only list structure is independent.
        List<TPVideoBean> list = new ArrayList<>();
        list.addAll(videos);
        return list;
    }

    public void onRecordStarted(String videoFile, float speed) {
        mLastClip = new TPVideoBean();
        mFirstClip = new TPVideoBean();
        // Time scale is the reciprocal of speed, so recording at speed 2 gives 0.5.
        mLastClip.timeScale = 1 / speed;
        mLastClip.videoFile = videoFile;
        if (mFirstClip.videoFile == null) {
            mFirstClip.videoFile = videoFile;
        }
        dispatchClipCreate(mLastClip);
    }

    public void onRecordFrame(long recordTimes) {
        if (mLastClip == null) {
            return;
        }
        // Overwrites rather than adds, so recordTimes is the clip's total so far.
        mLastClip.videoTimes = recordTimes;
        // The index equals the list size, the slot that getClip and getClipState treat as the
        // in-progress clip.
        dispatchClipChange(videos.size());
    }

    public void onRecordPaused() {
        final TPVideoBean clip = onRecordPausedInternal();
        if (clip == null) {
            return;
        }
        // After the append, size minus one is the new clip's position, keeping Project indices
        // aligned with the list.
        ProjectCompat.addClip(project, videos.size() - 1, clip.videoFile, clip.getTimelineDurationUs());
    }

    private TPVideoBean onRecordPausedInternal() {
        // Does nothing when no recording is in progress.
        if (mLastClip != null && mLastClip.videoTimes >= 0) {
            TPVideoBean clip = new TPVideoBean(mLastClip);
            videos.add(clip);
            mLastClip = null;
            // Totals are recomputed before listeners are told, so they read the new durations.
            updateDuration();
            dispatchClipChange(videos.size() - 1);
            return clip;
        }
        return null;
    }

    /**
     * 添加切片
     *
     * @param filePath 路径
     */
    public void addTPVideoBean(String filePath) {
        // The clip gets time scale 1, and any in-progress clip is discarded without being kept.
        TPVideoBean clip = new TPVideoBean();
        clip.videoFile = filePath;
        clip.timeScale = 1;
        videos.add(clip);
        mLastClip = null;
        updateDuration();
        dispatchClipChange(videos.size() - 1);

        ProjectCompat.addClip(project, videos.size() - 1, clip.videoFile, clip.getTimelineDurationUs());
    }


    public void setMaxTimelineDuration(int duration, float videoSpeed) {
        // The stored value includes the margin; getMaxTimelineDurationSeconds returns it as is.
        mMaxDuration = duration + DURATION_ERROR_VALUE;
        this.videoSpeed = videoSpeed;
    }

    @Deprecated
    public float getMaxDuration() {
        return mMaxDuration * videoSpeed;
    }

    /**
     * 获取最大可录时长
     *
     * @return 秒
     */
    public float getMaxTimelineDurationSeconds() {
        return mMaxDuration / 1000f;
    }

    @Deprecated
    public int getMaxTimelineDurationMillis() {
        return mMaxDuration;
    }

    /**
     * 是否达到最大时长
     */
    public boolean isMaxDurationReached() {
        // Both sides are in seconds, and the in-progress clip is included.
        return getTimelineDuration() >= getMaxTimelineDurationSeconds();

    }

    /**
     * 是否无极录制片段个数限制，是true，否false。
     */
    public boolean hasUnlimitedClipCount() {
        return maxClipCount <= 0;
    }

    /**
     * 是否达到最大片断
     */
    public boolean isMaxClipNumsReached() {
        if (hasUnlimitedClipCount()) {
            return false;
        }
        // With a limit of 3, two finished clips and a recording in progress give 3, so the limit
        // is reached.
        return ((mLastClip == null ? 0 : 1) + videos.size()) >= maxClipCount;
    }

    /**
     * 时长
     */
    public int getDuration() {
        return (int) (mDuration + getLastClipDurationMillis());
    }

    public float getDurationSeconds() {
        return (mDuration + getLastClipDurationMillis()) / 1000f;
    }

    public float getTimelineDuration() {
        return timelineDuration + getLastClipTimelineDuration();
    }

    /**
     * 最后一个切片已录制的时长
     */
    private long getLastClipDurationMillis() {
        return mLastClip == null ? 0 : mLastClip.videoTimes;
    }

    private float getLastClipTimelineDuration() {
        return mLastClip == null ? 0 : mLastClip.getTimelineDuration();
    }


    private float getRemainingRecordDuration() {
        final float remainingTimelineDuration = getMaxTimelineDurationSeconds() - getTimelineDuration();
        // Remaining timeline seconds scaled by speed, never below zero; a 15.5 s maximum, 10 s
        // used and speed 2 give 11.
        return Math.max(remainingTimelineDuration * videoSpeed, 0);
    }

    /**
     * Rebuilds both totals from scratch, so they stay correct after any add, removal or list
     * replacement.
     */
    private void updateDuration() {
        long mMillis = 0;
        long timelineMicros = 0;
        for (TPVideoBean bean : videos) {
            mMillis += bean.videoTimes; // 素材真实播放时长
            timelineMicros += bean.getDurationMicros(); // 素材通加工后在时间线上的时长.
        }

        mDuration = mMillis;
        // Microseconds to seconds.
        timelineDuration = timelineMicros / 1000000f;
    }

    /**
     * Only the last finished clip can report SELECTED, and only while lastSelected is set.
     */
    public ClipState getClipState(int clipIndex) {
        if (clipIndex == videos.size()) {
            return ClipState.CAPTURING;
        }
        if (clipIndex == videos.size() - 1) {
            return lastSelected ? ClipState.SELECTED : ClipState.READY;
        }
        return ClipState.READY;
    }

    public TPVideoBean getClip(int clipIndex) {
        if (clipIndex == videos.size()) {
            return mLastClip;
        }
        // Any other out-of-range index makes ArrayList.get throw.
        return videos.get(clipIndex);
    }

    /**
     * 切片数目（包含最后一个未确定的切片）
     */
    public int getClipCount() {
        return (mLastClip == null ? 0 : 1) + videos.size();
    }

    /**
     * The in-progress clip is ignored here; hasProgress includes it.
     */
    public boolean isEmpty() {
        return videos == null || videos.isEmpty();
    }

    public boolean hasProgress() {
        return !isEmpty() || mLastClip != null;
    }

    public void removeLastClip() {
        final int index = removeLastClipInternal();
        if (index != -1) {
            ProjectCompat.removeVideoTrackByIndex(project, index);
        }
    }

    /**
     * The clip's file is deleted before totals are recomputed, and the removed index is returned
     * so removeLastClip can drop the matching Project track; -1 means the list was empty.
     */
    private int removeLastClipInternal() {
        if (videos.isEmpty()) {
            return -1;
        }
        final int index = videos.size() - 1;
        TPVideoBean last = videos.get(index);
        videos.remove(index);
        TPFileUtils.deleteFile(last.videoFile);
        updateDuration();
        dispatchClipDelete(last);
        return index;
    }

    /**
     * 最后一段视频时间
     */
    public long getLastClipTime() {
        if (this.videos.isEmpty()) {
            return -1;
        }
        return this.videos.get(this.videos.size() - 1).videoTimes;
    }

    /**
     * Leaves the Project, the files on disk and the in-progress clip untouched.
     */
    public void clear() {
        videos.clear();
        updateDuration();
    }

    private void dispatchClipDelete(TPVideoBean clip) {
        for (Listener listener : mListenerList) {
            listener.onClipDelete(this, clip);
        }
    }

    private void dispatchClipCreate(TPVideoBean clip) {
        for (Listener listener : mListenerList) {
            listener.onClipCreate(this, clip);
        }
    }

    private void dispatchClipChange(int clipIndex) {
        for (OnClipChangeListener onClipChangeListener : mClipChangeListenerList) {
            onClipChangeListener.onClipChange(this, clipIndex);
        }
    }

    /**
     * Ignored when no clip is finished, so the flag keeps its previous value.
     */
    public void setLastClipSelected(boolean isSelected) {
        if (videos.isEmpty()) {
            return;
        }
        this.lastSelected = isSelected;
        dispatchClipChange(videos.size() - 1);
    }

    public boolean isLastClipMinTime() {
        // True only while recording below the minimum; with a 500 ms minimum, 300 ms recorded is
        // true.
        return mLastClip != null && mLastClip.videoTimes >= 0 && mLastClip.videoTimes < minClipDuration;
    }

    /**
     * 是否已达到踩点后剩余的最小拍摄时长
     */
    public boolean isReachJumpTime() {
        // Compares speed-scaled remaining seconds with the minimum in seconds; 0.05 s left against
        // a 100 ms minimum returns true.
        final float timesOff = getRemainingRecordDuration();
        return timesOff < getMinClipRecordDuration() || timesOff <= 0;
    }

    public interface OnClipChangeListener {
        void onClipChange(TPClipManager clipManager, int clipIndex);
    }

    public interface Listener {
        void onClipCreate(TPClipManager clipManager, TPVideoBean clip);

        void onClipDelete(TPClipManager clipManager, TPVideoBean clip);
    }

}
