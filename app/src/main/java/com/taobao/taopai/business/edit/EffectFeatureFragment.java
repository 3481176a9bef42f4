/*
 * Shows the video-effect panel: a horizontal timeline strip and a list of three selectable
 * effects. On activity creation it reads the editor model's timeline, thumbnailer and effect
 * track. It puts a TimelineAdapter into the timeline RecyclerView, with a centering decoration, an
 * EffectTrackVisualizer decoration and a scroll listener that binds back to the Timeline, and it
 * puts an EffectListAdapter into the effect list view. The overridden callbacks then push the
 * timeline length, playback time and effect-track changes into the adapter and the visualizer, so
 * they depend on onActivityCreated having run first.
 */
package com.taobao.taopai.business.edit;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.edit.effect.EffectListAdapter;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.business.edit.effect.EffectTrackVisualizer;
import com.taobao.taopai.business.edit.effect.TimelineAdapter;
import com.taobao.taopai.business.edit.effect.TimelineBinding;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.view.RecyclerViewHorizontalCenterHelper;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.android.Thumbnailer;

import me.ele.R;

public class EffectFeatureFragment extends TPEditFeatureBaseFragment {
    private static transient IpChange $ipChange;

    /**
     * Built in onActivityCreated from the model's effect track and the effect list returned by
     * getEffectList.
     */
    private EffectListAdapter effectListAdapter;

    /**
     * Shared by the timeline view, the visualizer and the scroll binding; it is null until
     * onActivityCreated, so onTimelineChanged and onTimeChanged must not run before it.
     */
    private TimelineAdapter timelineAdapter;

    private EffectTrackVisualizer effectTrackVisualizer;

    private Thumbnailer thumbnailer;

    static {
        ReportUtil.addClassCallTime(1771093369);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If a replacement is registered for this method id, the call is handed to it with the
        // same arguments and the body below is skipped; every method in this class starts with
        // this check.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137192")) {

            change.ipc$dispatch("137192", new Object[]{this, savedInstanceState});

            return;

        }
        super.onActivityCreated(savedInstanceState);

        EditorModel model = getModel();
        Timeline timeline = model.getTimeline();
        EffectTrackEditor effectTrack = model.getEffectTrack();

        Context context = getContext();

        // Resolved once here so the list adapter and the visualizer receive the same array
        // instance.
        EffectRes[] effectList = getEffectList(context);

        this.thumbnailer = model.getThumbnailer();
        // The adapter must exist before onTimelineChanged, which sets its maximum from the
        // timeline duration.
        this.timelineAdapter = new TimelineAdapter(context, this.thumbnailer);
        onTimelineChanged();

        // Wraps the same adapter that holds the timeline range; it is added below as an item
        // decoration of the timeline view.
        this.effectTrackVisualizer = new EffectTrackVisualizer(this.timelineAdapter);

        this.effectListAdapter = new EffectListAdapter(effectTrack, effectList);

        this.effectTrackVisualizer.setEffectList(effectList, 240);

        View view = getView();

        RecyclerView timelineView = view.findViewById(R.id.rv_timeline);
        timelineView.setAdapter(this.timelineAdapter);
        // Item decorations draw in the order they are added, so the effect visualizer draws after
        // the centering helper.
        timelineView.addItemDecoration(new RecyclerViewHorizontalCenterHelper());
        timelineView.addItemDecoration(this.effectTrackVisualizer);
        // Scrolling the strip is reported to the Timeline through this listener, which also holds
        // the adapter.
        timelineView.addOnScrollListener(new TimelineBinding(timeline, this.timelineAdapter));

        RecyclerView effectListView = view.findViewById(R.id.rv_effect_list);
        // Declares that changes to the effect list's items do not change the RecyclerView's own
        // size, so it can skip relayout.
        effectListView.setHasFixedSize(true);
        effectListView.setAdapter(this.effectListAdapter);

        // Initial sync, so the visualizer shows the current committed track and overlay without
        // waiting for the next change callback.
        this.onEffectTrackChanged();
        this.onEffectTrackOverlayChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137201")) {

            return (View) change.ipc$dispatch("137201", new Object[]{this, inflater, container, savedInstanceState});

        }
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.tp_edit_effect_fragment, container, false);
    }

    @Override
    void utTabVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137239")) {

            change.ipc$dispatch("137239", new Object[]{this});

            return;

        }
        TPUTUtil.effectEntryClick();
    }

    @Override
    public void onTimelineChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137233")) {

            change.ipc$dispatch("137233", new Object[]{this});

            return;

        }
        float duration = this.getModel().getTimeline().getDuration();
        this.timelineAdapter.setMax(1f * duration);
    }

    @Override
    public void onTimeChanged(MediaPlayer2 player, long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137224")) {

            change.ipc$dispatch("137224", new Object[]{this, player, time});

            return;

        }
        // The player time is divided by 1000 before it reaches the adapter; for example, 2500
        // becomes 2.5f.
        this.timelineAdapter.onTimeChanged(time / 1000f);
    }

    @Override
    protected void onEffectTrackOverlayChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137215")) {

            change.ipc$dispatch("137215", new Object[]{this});

            return;

        }
        // The overlay is non-null only between EffectTrackEditor.beginEffect and endEffect; the
        // duration comes from the editor and is 0 when the editor has no timeline.
        EffectTrackEditor effectTrack = this.getModel().getEffectTrack();
        float duration = effectTrack.getDuration();

        this.effectTrackVisualizer.setEffectTrackOverlay(effectTrack.getEffectTrackOverlay(), duration);
    }

    @Override
    protected void onEffectTrackChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137214")) {

            change.ipc$dispatch("137214", new Object[]{this});

            return;

        }
        // Same as the overlay path, but for the committed track, which is null while the editor
        // has no project.
        EffectTrackEditor effectTrack = this.getModel().getEffectTrack();
        float duration = effectTrack.getDuration();

        this.effectTrackVisualizer.setEffectTrack(effectTrack.getEffectTrack(), duration);
    }

    static final EffectRes[] getEffectList(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137163")) {

            return (EffectRes[]) change.ipc$dispatch("137163", new Object[]{context});

        }
        // Each entry pairs an effect id with its icon, name and color resources; a new array and
        // new EffectRes objects are built on every call.
        return new EffectRes[]{
                newEffect(context, 401, R.drawable.taopai_ic_effect_soulstuff, R.string.taopai_effect_soulstuff, R.color.taopai_effect_soulstuff),
                newEffect(context, 402, R.drawable.taopai_ic_effect_jitter, R.string.taopai_effect_jitter, R.color.taopai_effect_jitter),
                newEffect(context, 403, R.drawable.taopai_ic_effect_graffiti, R.string.taopai_effect_graffiti, R.color.taopai_effect_graffiti),
        };
    }

    private static EffectRes newEffect(Context context, int effect, @DrawableRes int icon, @StringRes int name, @ColorRes int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "137172")) {

            return (EffectRes) change.ipc$dispatch("137172", new Object[]{context, effect, icon, name, color});

        }
        // Color and name are resolved to values now, while the icon stays a drawable resource id.
        Resources res = context.getResources();

        EffectRes r = new EffectRes();
        r.effect = effect;
        r.color = res.getColor(color);
        r.name = res.getString(name);
        r.icon = icon;

        return r;
    }
}
