/*
 * Builds the music editing panel: a two-tab host holding the music source and volume child
 * fragments, a seek line for picking which span of the external music plays, and a cut overlay.
 * onViewCreated reads the player controller and audio editor from the module's MediaEditorSession
 * and registers an observer. The observer mirrors player state onto the seek line and rebuilds it
 * when the external source changes. The active child fragment is looked up 500 ms after setup or
 * after a tab change, then given the audio editor and this panel as its cut listener. A seek line
 * restart writes the chosen interval to the audio editor and replays the video from zero.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.seekLine.SeekLineLayoutForMusic;
import com.taobao.taopai.business.music.MusicPlayManager;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;
import com.taobao.taopai.container.edit.IObserver;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.container.edit.control.PlayerController;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;
import com.taobao.taopai.container.edit.mediaeditor.VideoEditor;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.container.plugin.IPlugin;
import com.taobao.taopai.custom.CustomManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;

public final class MusicPanelFragment extends CustomFragment<MusicPanelFragmentModule> implements MusicBaseFragment.OnCutListener {

    /**
     * Video preview player. Its duration caps the end of the music interval and sets the seek
     * line's window.
     */
    private PlayerController mPlayerController;
    private VideoEditor mVideoEditor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ly_music_panel, null);
    }

    /**
     * Tab host with tag "0" for music source and tag "1" for volume. Tab indices and tags follow
     * the order of the class list and of tvTabs.
     */
    MusicFragmentTabHost tabhost;
    TabWidget tabs;
    String[] tvTabs;
    private AudioEditor mAudioEditor;
    private IPlugin.PluginCallback pluginCallback;
    /**
     * Child fragment of the selected tab, set only by the delayed lookups. It stays null until the
     * first lookup runs, and the observer's data-change branch calls it.
     */
    private MusicBaseFragment currentFragment;
    private SeekLineLayoutForMusic mSeekLineLayout;
    private View llMusicCut;
    private TextView tvStartTime;
    /**
     * Session observer that mirrors player state onto the seek line. mSeekLineLayout is bound
     * later in onViewCreated than this observer is registered, and each seek-line call is
     * null-checked.
     */
    private IObserver observer = new IObserver() {
        @Override
        public void onPlayStateChanged(String state, Object o) {
            switch (state) {
                case "state_player_play":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(true);
                    }
                    break;

                case "state_player_pause":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.setTargetPlaying(false);
                    }
                    break;

                case "state_player_prepare":
                    if (mSeekLineLayout != null) {
                        mSeekLineLayout.positionAnim();
                    }
                    break;

                case "state_player_audio_progress":
                    // The payload for this state must be an Integer.
                    int timeMills = (Integer) o;
                    // A drop in progress calls positionAnim again, just as prepare does; for
                    // example, 9800 followed by 200 triggers it. lastTimeMills is updated on every
                    // progress report.
                    if (timeMills < lastTimeMills) {
                        if (mSeekLineLayout != null) {
                            mSeekLineLayout.positionAnim();
                        }
                    }
                    lastTimeMills = timeMills;
                    break;
            }
        }

        @Override
        public void onEditorDataChanged(String key) {
            switch (key) {
                // When the external music changes, the panel's seek line is rebuilt first. Then
                // the current child tab refreshes its own controls; the volume tab, for example,
                // re-reads its sliders.
                case "state_data_externalsource":
                    onAudioTrackChanged();
                    currentFragment.initSeekLine();
                    break;
            }
        }

        @Override
        public void onCommandResponse(String cmd, Object data) {
        }
    };

    @SuppressLint("ResourceType")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MediaEditorSession session = getModule().getEditorSession();
        mPlayerController = session.getPlayController();
        mAudioEditor = session.getAudioEditor();
        mVideoEditor = session.getVideoEditor();
        // Must come after the editors are read, because the observer callbacks use mAudioEditor.
        session.addObserver(observer);
        if (getArguments() != null) {
            String bgcolor = getArguments().getString("key_module_bgcolor");
            // An optional background colour name from the arguments is resolved through
            // CustomManager. Integer.MIN_VALUE means no such resource, and the layout's own
            // background is kept.
            if (bgcolor != null && !"".equals(bgcolor)) {
                int resId = CustomManager.getInstance().getResourceId(bgcolor);
                if (resId != Integer.MIN_VALUE) {
                    view.setBackgroundColor(ContextCompat.getColor(getContext(), resId));
                }
            }
        }
        tabs = view.findViewById(android.R.id.tabs);
        tabhost = view.findViewById(android.R.id.tabhost);
        List<Class<? extends MusicBaseFragment>> mainTabFragment = new ArrayList<>();
        mainTabFragment.add(MusicSourceFragment.class);

        mainTabFragment.add(MusicVolumeFragment.class);

        // setup must run before addTab. Each tab gets tag "0" or "1" and the child fragment class
        // at the same index.
        tabhost.setup(getContext(), getChildFragmentManager(), android.R.id.tabcontent);
        tvTabs = new String[]{"配乐", "音量"};
        for (int i = 0; i < 2; i++) {
            TabHost.TabSpec spec = tabhost.newTabSpec("" + i).setIndicator(getIndicatorView(i));
            tabhost.addTab(spec, mainTabFragment.get(i), null);
        }
        // The child fragment lookup is deferred by 500 ms. It binds tab "0" (music source) to the
        // audio editor and to this panel as cut listener, and does nothing if that fragment is
        // still absent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                currentFragment = (MusicBaseFragment) getChildFragmentManager().findFragmentByTag("0");
                if (currentFragment != null) {
                    currentFragment.setAudioEditor(mAudioEditor);
                    currentFragment.setOnCutListener(MusicPanelFragment.this);
                }
            }
        }, 500);
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                TabChange(tabId);
            }
        });
        // Cut overlay. onCutClick shows it, and the confirm icon hides it as INVISIBLE, so it
        // keeps its layout space.
        llMusicCut = view.findViewById(R.id.ll_music_cut);
        View iv_cut_music_confirm = view.findViewById(R.id.iv_cut_music_confirm);
        iv_cut_music_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llMusicCut.setVisibility(View.INVISIBLE);
            }
        });
        tvStartTime = view.findViewById(R.id.tv_start_time);
        mSeekLineLayout = view.findViewById(R.id.edit_music_seeklinelayout);
        View iv_arrow_down = view.findViewById(R.id.iv_arrow_down);
        iv_arrow_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing stops any music preview, then hands this fragment to the plugin callback
                // set by the module's createFragment(callback).
                stopPlayer();
                pluginCallback.callback(MusicPanelFragment.this);
            }
        });
        mSeekLineLayout.setAutoPlay(true);
        mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayoutForMusic.SeekTimelineCallback() {
            @Override
            public void reachMin(long totalTime) {

            }

            @Override
            public void seekTo(int duration) {
                // Dragging the seek line pauses the video, and playback resumes in restart.
                mPlayerController.pause();
            }

            @Override
            public void restart(int startTime, boolean useCache) {
                // The end of the music span is the right handle, capped at start plus video
                // length. For example, start 5000, video 10000 and handle 18000 give an end of
                // 15000.
                float endTime = mSeekLineLayout.getRightProgress(useCache);
                if (mSeekLineLayout.getRightProgress(useCache) > mPlayerController.getDurationMs() + startTime)
                    endTime = mPlayerController.getDurationMs() + startTime;
                // The interval and scroll offset go to the audio editor before the player starts,
                // so playback uses the new span.
                mAudioEditor.setAudioInterval(startTime, endTime, mSeekLineLayout.getScrollPos(useCache));
                mPlayerController.start();
                //设置起点
                int duration = startTime / 1000;
                String timeStr;
                if (duration >= 60) {
                    int m = duration / 60;
                    int s = duration % 60;
                    String mStr;
                    if (m < 10)
                        mStr = "0" + m;
                    else
                        mStr = m + "";
                    String sStr;
                    if (s < 10)
                        sStr = "0" + s;
                    else
                        sStr = s + "";
                    timeStr = mStr + ":" + sStr;
                    timeStr = "起点" + timeStr;

                } else {
                    if (duration < 10)
                        timeStr = "00:0" + duration;
                    else
                        timeStr = "00:" + duration;
                    timeStr = "起点" + timeStr;
                }
                tvStartTime.setText(timeStr);
                // After starting, the video is sought to 0, so each restart replays the video from
                // its beginning.
                mPlayerController.seekToTime(0);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Once the activity exists, builds the seek line from any music already set on the audio
        // editor.
        onAudioTrackChanged();
    }

    private void TabChange(String tabId) {
        // Same deferred lookup as in onViewCreated, but for whichever tab is current when it runs
        // 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String currentTabTag = tabhost.getCurrentTabTag();
                currentFragment = (MusicBaseFragment) getChildFragmentManager().findFragmentByTag(currentTabTag);
                if (currentFragment != null) {
                    currentFragment.setAudioEditor(mAudioEditor);
                    currentFragment.setOnCutListener(MusicPanelFragment.this);
                }
            }
        }, 500);
        int index = tabhost.getCurrentTab();
        // Switching to the volume tab (index 1) stops any playing music preview.
        if (index == 1) {
            stopPlayer();
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("index", index + 1 + "");
        // Tab clicks are tracked only on PLATFORM_B, with a one-based index string, so tab 0
        // reports "1".
        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
            ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-musicfunctiontab",
                    "a2f12", "b25670", "c64526", "d132957", param);
        }
        // Restyles both indicators. The selected tab shows ivTab with white text; the other hides
        // ivTab and uses grey text.
        for (int i = 0; i < 2; i++) {
            TabWidget tabWidget = tabhost.getTabWidget();
            View tabview = tabWidget.getChildAt(i);
            ImageView ivTab = tabview.findViewById(R.id.ivTab);
            TextView tvTab = tabview.findViewById(R.id.tvTab);
            if (i == index) {
                ivTab.setVisibility(View.VISIBLE);
                tvTab.setTextColor(0xffffffff);
            } else {
                ivTab.setVisibility(View.GONE);

                tvTab.setTextColor(0xff999999);
            }
        }
    }

    private void stopPlayer() {
        // resetVideo is called only while MusicPlayManager reports that it is playing.
        if (MusicPlayManager.getInstance().isPlaying())
            MusicPlayManager.getInstance().resetVideo();
    }

    private View getIndicatorView(int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_tab_item, null, false);
        ImageView ivTab = view.findViewById(R.id.ivTab);
        TextView tvTab = view.findViewById(R.id.tvTab);
        tvTab.setText(tvTabs[index]);
        // Only tab 0 gets the selected style at creation, matching the host's initial tab.
        // TabChange restyles the indicators later.
        if (index == 0) {
            ivTab.setVisibility(View.VISIBLE);
            tvTab.setTextColor(0xffffffff);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void rollback() {
        super.rollback();
        // Both rollback and commit destroy the seek line after the base class has run.
        mSeekLineLayout.destroy();
    }

    @Override
    public void commit() {
        super.commit();
        mSeekLineLayout.destroy();
    }


    private void onAudioTrackChanged() {
        initSeekLine();
    }

    private void initSeekLine() {
        TaopaiParams taopaiParams = getModule().getTaopaiParams();
        MusicInfo externalSource = mAudioEditor.getExternalSource();
        // The start label resets to 00:00 before the seek line is rebuilt.
        tvStartTime.setText("起点00:00");

        // With music of nonzero duration, the seek line gets the music duration, twice the video
        // duration, and the music's saved in, out and scroll values. Otherwise it is emptied, with
        // a window of the configured maximum seconds times 1000.
        if (externalSource != null && externalSource.duration != 0) {
            mSeekLineLayout.initData(null, externalSource.duration, mPlayerController.getDurationMs() * 2, externalSource.musicAttr.in, externalSource.musicAttr.out, externalSource.musicAttr.scroll, false);
        } else {
            mSeekLineLayout.initData(null, 0L, taopaiParams.getMaxDurationS() * 1000, 0L, 0L, 0L, false);

        }
    }


    private void deleteMusic() {
        mAudioEditor.setExternalSource(null);
    }


    @Override
    public void onCutClick(MusicInfo info) {
        // Shows the cut overlay and tracks the click on every platform, unlike the PLATFORM_B-only
        // tab tracking.
        llMusicCut.setVisibility(View.VISIBLE);
        ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-musiccut",
                "a2f12", "b25670", "c64526", "d132960", null);
    }

    /**
     * Set by MusicPanelFragmentModule.createFragment(callback) and read by the close arrow.
     */
    public void setPluginCallback(IPlugin.PluginCallback pluginCallback) {
        this.pluginCallback = pluginCallback;
    }

    public IPlugin.PluginCallback getPluginCallback() {
        return pluginCallback;
    }

    /**
     * Last audio progress value seen by the observer, starting at 0. It is compared with each new
     * report to detect backward jumps.
     */
    private int lastTimeMills;

}
