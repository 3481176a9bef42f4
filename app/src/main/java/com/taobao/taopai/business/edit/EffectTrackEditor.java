/*
 * Keeps the project's effect track, a time-ordered list of non-overlapping EffectTrack spans, and
 * edits it during playback. beginEffect builds a trial track with a new effect running from the
 * current time to the timeline's end and publishes it as the overlay. endEffect trims that effect
 * at the current time, pushes the result as the new committed track and clears the overlay; undo
 * pops the last pushed track. The static insert method does the splicing with cutOut, cutIn, merge
 * and append, and validate checks the result. setProject, setPlayer and setTimeline must all have
 * been called before beginEffect or endEffect do any work.
 */
package com.taobao.taopai.business.edit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.api.media.CompositingPlayer;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.TrackGroup;

public class EffectTrackEditor extends BaseObservable {
    private static transient IpChange $ipChange;

    private static final String TAG = "EffectTrackEditor";

    /**
     * Holds the document whose effect track is read and pushed; setting it notifies bound
     * observers.
     */
    private Project project;

    private Timeline timeline;

    /**
     * Used to switch shard masks and to signal content changes; undo calls it without a null
     * check.
     */
    private CompositingPlayer player;

    /**
     * 当前正在编辑的特效
     */
    private TrackGroup effectTrackOverlay;

    static {
        ReportUtil.addClassCallTime(521530923);
    }

    private boolean isReady() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137682")) {

            return (Boolean) change.ipc$dispatch("137682", new Object[]{this});

        }
        // True only when all three collaborators are set; getEffectTrack and getDuration handle a
        // missing project or timeline on their own instead.
        return null != this.project
                && null != this.player
                && null != this.timeline
                ;
    }

    @Bindable
    public
    @Nullable
    TrackGroup getEffectTrack() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137600")) {

            return (TrackGroup) change.ipc$dispatch("137600", new Object[]{this});

        }
        // Returns null without a project, so bound views must accept null.
        return project != null ? ProjectCompat.getEffectTrack(project) : null;
    }

    @Bindable
    public
    @Nullable
    TrackGroup getEffectTrackOverlay() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137614")) {

            return (TrackGroup) change.ipc$dispatch("137614", new Object[]{this});

        }
        // Non-null from a successful beginEffect until endEffect clears it, which happens only
        // when the overlay has children.
        return effectTrackOverlay;
    }

    /**
     * 开始 特效编辑
     */
    public boolean beginEffect(int effect) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137523")) {

            return (Boolean) change.ipc$dispatch("137523", new Object[]{this, effect});

        }
        // Returns false without touching the project or the player when any collaborator is
        // missing, so callers can tell that the effect did not start.
        if (!isReady()) {
            Log.w(TAG, "editor not ready");
            return false;
        }

        // The player mask is set here and changed again in endEffect, where it is applied even
        // when the editor is not ready.
        this.player.setShardMask(0xFFF8FFFF);
        // The trial track is spliced from the committed track, and the timeline duration is passed
        // as the new span's out point, so the span runs to the end until endEffect trims it; at
        // time 3 on a timeline of length 10 the span is 3 to 10.
        this.effectTrackOverlay = insert(
                this.project.getDocument(),
                ProjectCompat.getEffectTrack(this.project),
                effect,
                this.timeline.getCurrentTime(),
                this.timeline.getDuration()
        );
        this.effectTrackOverlay.setShardMask(1 << 19);

        // The overlay is stored on the project before the player is told that its content changed.
        ProjectCompat.setEffectTrackOverlay(project, this.effectTrackOverlay);

        this.player.notifyContentChanged(1 << 7);

        // Looping is switched off for the recording and switched back on in endEffect.
        this.timeline.setLoop(false);
        this.timeline.play();

        // Fires a change for all bindable properties, so observers of getEffectTrackOverlay see
        // the new overlay.
        this.notifyChange();

        return true;
    }

    /**
     * 结束 特效编辑
     */
    public void endEffect() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137578")) {

            change.ipc$dispatch("137578", new Object[]{this});

            return;

        }
        if (null != this.player) {
            // Applied before the readiness check, so the mask is restored whenever a player
            // exists, even if the edit cannot be finished.
            this.player.setShardMask(0xFFFCFFFF);
        }

        if (!isReady()) {
            Log.e(TAG, "effect track not ready");

            TPUTUtil.VideoEdit.bug("EffectEnd/NotReady");
            return;
        }

        this.timeline.setLoop(true);

        // A missing or empty overlay is only reported, and apart from the mask and looping set
        // above, nothing changes.
        if (null != this.effectTrackOverlay && this.effectTrackOverlay.hasChildNodes()) {
            TixelDocument document = this.project.getDocument();

            // 最新的特效描述
            EffectTrack effect = (EffectTrack) this.effectTrackOverlay.getLastChild();

            // The last overlay child is committed up to the current time: with in point 3 and time
            // 5, the effect from 3 to 5 is inserted into the committed track. If the time equals
            // the in point, nothing is committed; if it is earlier, only a report is sent.
            float currentTime = this.timeline.getCurrentTime();
            if (currentTime > effect.getInPoint()) {
                TrackGroup track = insert(
                        document,
                        ProjectCompat.getEffectTrack(project),
                        effect.getEffect(),
                        effect.getInPoint(),
                        currentTime
                );
                // Each committed edit is pushed, so undo's popEffectTrack can remove it.
                ProjectCompat.pushEffectTrack(project, track);
            } else if (currentTime < effect.getInPoint()) {
                Log.e(TAG, "ui bug");
                TPUTUtil.VideoEdit.bug("EffectEnd/EarlyOut");
            }

            // The overlay is cleared whether or not anything was committed, and the player is told
            // that its content changed again.
            this.effectTrackOverlay = null;
            ProjectCompat.setEffectTrackOverlay(project, null);
            this.player.notifyContentChanged(1 << 7);

            this.timeline.play();

            this.notifyChange();
        } else {
            Log.e(TAG, "no effect track overlay");
            TPUTUtil.VideoEdit.bug("EffectEnd/NoOverlay");
        }
    }

    /**
     * 取消编辑
     */
    public void undo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137786")) {

            change.ipc$dispatch("137786", new Object[]{this});

            return;

        }
        // Has no readiness check, so the player must already be set; each call pops one effect
        // track through ProjectCompat.
        ProjectCompat.popEffectTrack(project);
        this.player.notifyContentChanged(1 << 7);
        this.notifyChange();
    }

    public float getDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137590")) {

            return (Float) change.ipc$dispatch("137590", new Object[]{this});

        }
        // Reads the field once into a local so the null check and the call use the same reference;
        // returns 0 when no timeline is set.
        Timeline t = this.timeline;
        if (null == t) {
            return 0f;
        }
        return t.getDuration();
    }

    void setPlayer(CompositingPlayer player) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137757")) {

            change.ipc$dispatch("137757", new Object[]{this, player});

            return;

        }
        this.player = player;
    }

    void setProject(Project project) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137766")) {

            change.ipc$dispatch("137766", new Object[]{this, project});

            return;

        }
        // Only the project setter notifies observers, since getEffectTrack depends on the project.
        this.project = project;
        this.notifyChange();
    }

    void setTimeline(Timeline timeline) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137779")) {

            change.ipc$dispatch("137779", new Object[]{this, timeline});

            return;

        }
        this.timeline = timeline;
    }

    /**
     * Returns a new TrackGroup that holds the parent's spans with the effect placed from start to
     * the value given as duration, which is used as an out point and not as a length. Spans wholly
     * before start or after that end are kept, spans crossing either point are trimmed at it,
     * spans inside are dropped, and some same-effect spans that touch are joined by append.
     */
    public static TrackGroup insert(
            @NonNull Document document,
            @Nullable TrackGroup parent,
            int effect,
            float start,
            float duration
    ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137632")) {

            return (TrackGroup) change.ipc$dispatch("137632", new Object[]{document, parent, effect, start, duration});

        }
        /*
         * 已有的特效轨道
         */
        EffectTrack[] effects = null;

        // With no parent, the result holds only the new span.
        if (null != parent) {
            // 获取子控件列表
            effects = ProjectCompat.toArrayCloned(parent, new EffectTrack[0]);
        }

        /*
         * 创建新的特效轨道
         */
        TrackGroup newTrack = document.createNode(TrackGroup.class);

        if (null != effects) {
            int index = 0;

            // copy leading effects
            while (index < effects.length) {
                EffectTrack childEffect = effects[index];
                if (childEffect.getOutPoint() > start) break;
                newTrack.appendChild(childEffect);
                ++index;
            }

            // cut tail effects
            while (index < effects.length) {
                // Spans crossing start keep only their part before it, and the first span
                // beginning at or after start stops the loop; in the example B becomes 3-4, C
                // stops the loop, and index is 2.
                EffectTrack effect2 = cutOut(document, effects[index], start);
                if (null == effect2) break; // reaching cursor
                newTrack.appendChild(effect2);
                ++index;
            }
            // 插入新的特效
            append(document, newTrack, newNode(document, effect, start, duration));
            // skip one
            if (index > 0) --index;

            // skip expanding regions
            while (index < effects.length) {
                EffectTrack effect2 = effects[index];
                if (effect2.getOutPoint() > duration) {
                    break;
                }
                index++;
            }

            // cut head effects
            while (index < effects.length) {
                // Spans crossing the end keep only their part after it and go through append, so
                // they can join the new span; C becomes 8-9, giving A 0-2, B 3-4, X 4-8, C 8-9.
                EffectTrack effect2 = cutIn(document, effects[index], duration);
                if (null == effect2) {
                    break;
                }
                append(document, newTrack, effect2);
                ++index;
            }

            // copy the rest
            while (index < effects.length) {
                // Reached only when cutIn returns null, for a span ending at or before the end
                // point; that span and all later ones are appended without trimming.
                newTrack.appendChild(effects[index]);
                ++index;
            }

        } else {
            newTrack.appendChild(newNode(document, effect, start, duration));
        }

        // A failed check is only reported, and the track is returned either way.
        if (!validate(newTrack)) {
            TPUTUtil.VideoEdit.bug("EffectInsert/Validation");
        }


        return newTrack;
    }

    static void append(Document document, TrackGroup parent, EffectTrack effect) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137442")) {

            change.ipc$dispatch("137442", new Object[]{document, parent, effect});

            return;

        }
        // An empty parent takes the effect directly; otherwise the effect is joined with the last
        // child when merge allows, else appended. For example, a last child 2-5 and an effect 5-7
        // with the same id become one node 2-7, which replaces the old last child.
        if (!parent.hasChildNodes()) {
            parent.appendChild(effect);
        } else {
            EffectTrack tail = (EffectTrack) parent.getLastChild();
            EffectTrack newEffect = merge(document, tail, effect);

            if (null == newEffect) {
                parent.appendChild(effect);
            } else {
                // 拼接
                parent.replaceChild(newEffect, tail);
            }
        }
    }

    // 聚焦去掉起始段的
    static EffectTrack cutIn(Document document, EffectTrack in, float tailPoint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137537")) {

            return (EffectTrack) change.ipc$dispatch("137537", new Object[]{document, in, tailPoint});

        }
        // Returns the span unchanged if it starts at or after tailPoint, null if it ends at or
        // before tailPoint, and otherwise a new node from tailPoint to its old out point; for
        // example, 7-9 cut at 8 gives 8-9.
        if (in.getInPoint() >= tailPoint) {
            return in;
        }
        if (in.getOutPoint() <= tailPoint) {
            return null; // reaching cursor
        }
        return newNode(document, in.getEffect(), tailPoint, in.getOutPoint());
    }

    // 聚焦去掉结束段的
    static EffectTrack cutOut(Document document, EffectTrack in, float tailPoint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137557")) {

            return (EffectTrack) change.ipc$dispatch("137557", new Object[]{document, in, tailPoint});

        }
        // Mirror of cutIn: returns the span unchanged if it ends at or before tailPoint, null if
        // it starts at or after tailPoint, and otherwise a new node ending at tailPoint; for
        // example, 3-6 cut at 4 gives 3-4.
        if (in.getOutPoint() <= tailPoint) {
            return in;
        }
        if (in.getInPoint() >= tailPoint) {
            return null; // reaching cursor
        }
        return newNode(document, in.getEffect(), in.getInPoint(), tailPoint);
    }

    static EffectTrack newNode(Document document, int effect, float start, float end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137733")) {

            return (EffectTrack) change.ipc$dispatch("137733", new Object[]{document, effect, start, end});

        }
        // Creates a fresh node in the document and stores the in and out points as given, without
        // checks.
        EffectTrack n = document.createNode(EffectTrack.class);
        n.setEffect(effect);
        n.setInPoint(start);
        n.setOutPoint(end);
        return n;
    }

    static EffectTrack merge(Document document, EffectTrack a, EffectTrack b) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137712")) {

            return (EffectTrack) change.ipc$dispatch("137712", new Object[]{document, a, b});

        }
        // Joins only when a ends at or after b begins and both carry the same effect id; the
        // result is a new node covering both spans, and this method does not change a or b.
        if (a.getOutPoint() >= b.getInPoint() && a.getEffect() == b.getEffect()) {
            float start = Math.min(a.getInPoint(), b.getInPoint());
            float end = Math.max(a.getOutPoint(), b.getOutPoint());
            return newNode(document, a.getEffect(), start, end);
        }
        return null;
    }

    static boolean validate(TrackGroup track) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137789")) {

            return (Boolean) change.ipc$dispatch("137789", new Object[]{track});

        }
        // Starts at negative infinity so the first span always passes the order check, and an
        // empty track is valid. Each span must start at or after the previous out point and have
        // positive length, so touching spans such as 3-4 then 4-8 pass.
        float tailPoint = Float.NEGATIVE_INFINITY;
        for (Node childNode : track.getChildNodes()) {
            EffectTrack effect = (EffectTrack) childNode;
            if (tailPoint > effect.getInPoint()) {
                return false;
            }
            if (effect.getOutPoint() <= effect.getInPoint()) {
                return false;
            }
            tailPoint = effect.getOutPoint();
        }
        return true;
    }
}
