/*
 * Builds the effect panel: a timeline fed by the video editor's thumbnailer, with effect tracks
 * drawn over it, and a list of effect buttons that write segments into the session's effect
 * editor. onViewCreated wires everything from the module's MediaEditorSession. It registers an
 * observer that redraws the tracks on effect changes and moves the timeline on playback progress,
 * then builds the thumbnailer, adapters and visualizer. onBeginEffect adds a virtual segment and
 * stores its start in lastS, and onEndEffect adds a real segment that starts at lastS. Scrolling
 * the timeline pauses the player and seeks it.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.edit.effect.EffectListAdapter;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.business.edit.effect.EffectTrackVisualizer;
import com.taobao.taopai.business.edit.effect.EffectViewHolder;
import com.taobao.taopai.business.edit.effect.TimelineAdapter;
import com.taobao.taopai.business.view.RecyclerViewHorizontalCenterHelper;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.EffectEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.custom.CustomManager;
import com.taobao.tixel.api.android.Thumbnailer;
import com.taobao.tixel.dom.v1.EffectTrack;

import me.ele.R;

public final
class EffectPanelFragment
	extends CustomFragment<EffectPanelFragmentEditorModule> {
	private static transient IpChange $ipChange;

	private EffectEditor mEffectEditor;

	private EffectTrackVisualizer mEffectTrackVisualizer;

	private Thumbnailer mThumbnailer;

	private TimelineAdapter mTimelineAdapter;

	private EffectListAdapter mEffectListAdapter;

	private PlayerController mPlayerController;

	private VideoEditor mVideoEditor;

	@Override
	@SuppressLint("ResourceType")
	public void onViewCreated(
		final View view,
		@Nullable final Bundle savedInstanceState) {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"139648")){
		    ipChange.ipc$dispatch("139648",new Object[]{this,view,savedInstanceState});
		}
		else {
			super.onViewCreated(view, savedInstanceState);

			final EffectPanelFragmentEditorModule module = getModule();

			final MediaEditorSession session = module.getEditorSession();

			// The observer acts on one data type and one play-state type; every other type, and
			// every command response, is ignored.
			session.addObserver(new IObserver() {

				@Override
				public void onEditorDataChanged(
						final String type) {
					switch (type) {
						// An effect change redraws both the overlay and the committed track, the
						// same pair of calls made at the end of onViewCreated.
						case "state_data_speffectchange":
							onEffectTrackOverlayChanged();
							onEffectTrackChanged();
							break;
					}
				}

				@Override
				public void onPlayStateChanged(
						final String type,
						final Object obj) {

					switch (type) {
						case "state_player_video_progress":
							// Progress arrives as milliseconds boxed in an Integer; dividing by
							// 1000.0f gives seconds, the timeline's unit, e.g. 2500 becomes 2.5.
							final float s = ((int) obj) / 1000.0f;
							mTimelineAdapter.onTimeChanged(s);
							break;
					}
				}

				@Override
				public void onCommandResponse(
						final String type,
						final Object obj) {
				}
			});

			// These three session objects are read once and held for the fragment's life; the
			// button and scroll callbacks below all go through them.
			mEffectEditor = session.getEffectEditor();

			mVideoEditor = session.getVideoEditor();

			mPlayerController = session.getPlayController();

			Bundle bundle = getArguments();
			if (bundle != null) {
				// The optional key_module_bgcolor argument names a resource resolved through
				// CustomManager; a null or empty name leaves the layout's background unchanged.
				String background = bundle.getString("key_module_bgcolor");
				if (background != null && !"".equals(background)) {
					//如果有背景颜色
					int color = CustomManager.getInstance().getResourceId(background);
					// Integer.MIN_VALUE from getResourceId means the name did not resolve, so no
					// color is applied.
					if (color != Integer.MIN_VALUE) {
						view.setBackgroundColor(ContextCompat.getColor(getContext(), color));
					}
				}
			}

			final EffectRes[] effectList = getEffectList(getContext());

			mThumbnailer = mVideoEditor.createThumbnailer();

			mTimelineAdapter = new TimelineAdapter(getContext(), mThumbnailer);
			// The timeline maximum is the video duration in seconds, e.g. 15000 ms gives 15.0.
			mTimelineAdapter.setMax(mVideoEditor.getDurationMs() / 1000.0f);

			// The visualizer is built on the timeline adapter and is later added as a decoration
			// of the same RecyclerView that shows that adapter.
			mEffectTrackVisualizer = new EffectTrackVisualizer(mTimelineAdapter);

			{
				mEffectListAdapter = new EffectListAdapter(effectList, new EffectViewHolder.EffectEditCallback() {
					@Override
					public void onBeginEffect(EffectRes res) {
						// The virtual segment runs from the current play time to the end of the
						// video. For example, at 3200 ms of 10000 ms it covers 3.2 to 10.0
						// seconds, and lastS keeps 3.2.
						final EffectEditor.Effect effect = new EffectEditor.Effect();
						effect.type = "type_speffect";
						effect.virtual = true;

						EffectTrack effectTrack = mEffectEditor.createEffectTrack();
						effectTrack.setEffect(res.effect);
						effectTrack.setInPoint(mPlayerController.getCurrentMs() / 1000.0f);
						effectTrack.setOutPoint(mPlayerController.getDurationMs() / 1000.0f);
						effect.data = effectTrack;
						mEffectEditor.addEffect(effect);
						lastS = effectTrack.getInPoint();
					}

					@Override
					public void onEndEffect(EffectRes res) {
						// This segment is not virtual and runs from lastS to the current play
						// time, e.g. 3.2 to 5.0 seconds once playback reaches 5000 ms; lastS holds
						// 0 if no segment has begun yet.
						final EffectEditor.Effect effect = new EffectEditor.Effect();
						effect.type = "type_speffect";
						effect.virtual = false;

						EffectTrack effectTrack = mEffectEditor.createEffectTrack();
						effectTrack.setEffect(res.effect);
						effectTrack.setInPoint(lastS);
						effectTrack.setOutPoint(mPlayerController.getCurrentMs() / 1000.0f);
						effect.data = effectTrack;
						mEffectEditor.addEffect(effect);
					}

					@Override
					public void onUndo() {
			            // Undo is limited to type_speffect, the type used by both segment
			            // callbacks.
			            mEffectEditor.undo("type_speffect");
					}
				});
				// The visualizer gets the same EffectRes array as the button list, so tracks and
				// buttons share one set of entries.
				mEffectTrackVisualizer.setEffectList(effectList, 240);
			}

			{
				final RecyclerView rvTimeline = view.findViewById(R.id.rv_timeline);

				rvTimeline.setAdapter(mTimelineAdapter);
				rvTimeline.addItemDecoration(new RecyclerViewHorizontalCenterHelper());
				rvTimeline.addItemDecoration(mEffectTrackVisualizer);
				rvTimeline.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
						// A drag pauses playback. When scrolling settles, the player seeks to the
						// timeline's progress converted back to whole milliseconds, e.g. 4.2567 s
						// rounds to 4257 ms.
						switch (newState) {
							case RecyclerView.SCROLL_STATE_IDLE:
								final float progress = mTimelineAdapter.getProgress();
								mPlayerController.seekToTime(
										Math.round(progress * 1000));
								break;
							case RecyclerView.SCROLL_STATE_DRAGGING:
								mPlayerController.pause();
								break;
						}
					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						// Seeks happen here only for horizontal movement during a user drag.
						// Scrolls with dx of 0 and settling scrolls are skipped, and the idle
						// state does the final seek.
						if (dx == 0) {
							return;
						}
						if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
							final float progress = mTimelineAdapter.getProgress();
							mPlayerController.seekToTime(
									Math.round(progress * 1000));
						}
					}
				});
			}

			{
				final RecyclerView rvButtons = view.findViewById(R.id.rv_effect_list);
				// setHasFixedSize lets the RecyclerView skip re-measuring itself when adapter
				// content changes.
				rvButtons.setHasFixedSize(true);
				rvButtons.setAdapter(mEffectListAdapter);
			}

			// Draws the tracks already held by the editor, since the observer fires only on later
			// changes.
			onEffectTrackOverlayChanged();
			onEffectTrackChanged();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"139619")){
			return (View) ipChange.ipc$dispatch("139619",new Object[]{this, inflater, container, savedInstanceState});
		}
		else {
			// Inflated without a parent, so no layout parameters from the container are applied to
			// the root view.
			return inflater.inflate(R.layout.ly_effect_panel, null);
		}
	}

    /**
     * Pushes the editor's current track overlay to the visualizer, along with the player's
     * duration in seconds so tracks can be placed against the whole video.
     */
    protected void onEffectTrackOverlayChanged() {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"139636")){
		    ipChange.ipc$dispatch("139636",new Object[]{this});
		}
		else {
			mEffectTrackVisualizer.setEffectTrackOverlay(mEffectEditor.getEffectTrackOverlay(), mPlayerController.getDurationMs() / 1000.0f);
		}
    }

    /**
     * Pushes the committed effect track to the visualizer in the same way; both refresh methods
     * are always called as a pair.
     */
    protected void onEffectTrackChanged() {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"139631")){
		    ipChange.ipc$dispatch("139631",new Object[]{this});
		}
		else {
			mEffectTrackVisualizer.setEffectTrack(mEffectEditor.getEffectTrack(), mPlayerController.getDurationMs() / 1000.0f);
		}
    }

    /**
     * Builds a new array on each call with three entries, codes 401, 402 and 403, each paired with
     * its icon, label and color resources.
     */
    static final EffectRes[] getEffectList(final Context context) {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"139517")){
		  return (EffectRes[]) ipChange.ipc$dispatch("139517",new Object[]{context});
		}
		else {
			final EffectRes[] effectList = {
					newEffect(context, 401, R.drawable.taopai_ic_effect_soulstuff, R.string.taopai_effect_soulstuff, R.color.taopai_effect_soulstuff),
					newEffect(context, 402, R.drawable.taopai_ic_effect_jitter, R.string.taopai_effect_jitter, R.color.taopai_effect_jitter),
					newEffect(context, 403, R.drawable.taopai_ic_effect_graffiti, R.string.taopai_effect_graffiti, R.color.taopai_effect_graffiti),
			};
			return effectList;
		}
    }

    private static EffectRes newEffect(Context context, int effect, @DrawableRes int icon, @StringRes int name, @ColorRes int color) {
		IpChange ipChange = $ipChange;
		if(AndroidInstantRuntime.support(ipChange,"139527")){
		  return (EffectRes) ipChange.ipc$dispatch("139527",new Object[]{context, effect, icon, name, color});
		}
		else {
			// Color and name are resolved now through the context's resources, while the icon
			// stays a drawable resource id.
			Resources resources = context.getResources();

			EffectRes impl = new EffectRes();
			impl.effect = effect;
			impl.color = resources.getColor(color);
			impl.name = resources.getString(name);
			impl.icon = icon;

			return impl;
		}
    }

    /**
     * In point, in seconds, of the segment most recently begun; onEndEffect uses it as the start
     * of the segment it adds.
     */
    private float lastS;
	static{ReportUtil.addClassCallTime(-928591477);}
}
