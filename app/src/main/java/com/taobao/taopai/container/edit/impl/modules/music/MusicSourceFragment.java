/*
 * Shows the music source tab as a nested five-tab host: a no-music tab followed by four genre list
 * tabs. The current tab's fragment is bound to the inherited audio editor and to this fragment as
 * its cut listener. Cut clicks are then forwarded to this fragment's own listener, the panel.
 * Setup selects tab 1, so the first genre list opens. Choosing tab 0 stops preview playback and
 * clears the external music.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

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

import com.taobao.taopai.business.music.MusicPlayManager;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.publish.ShootParam;
import com.taobao.taopai.business.publish.ShootUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;

public class MusicSourceFragment extends MusicBaseFragment implements MusicBaseFragment.OnCutListener {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_source, container, false);
    }

    /**
     * Tags "0" to "4" follow the order of the class list, and tab 0 is the no-music tab.
     */
    MusicFragmentTabHost tabhost;
    TabWidget tabs;
    String[] tvTabs;
    private MusicBaseFragment currentFragment;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabs = view.findViewById(android.R.id.tabs);
        tabhost = view.findViewById(android.R.id.tabhost);
        List<Class<? extends MusicBaseFragment>> mainTabFragment = new ArrayList<>();
        mainTabFragment.add(NoneSourceFragment.class);
        mainTabFragment.add(ClassicalSourceFragment.class);
        mainTabFragment.add(RelaxSourceFragment.class);
        mainTabFragment.add(KnightSourceFragment.class);
        mainTabFragment.add(RhythmSourceFragment.class);
        tabhost.setup(getContext(), getChildFragmentManager(), android.R.id.tabcontent);
        // Tab 0 has empty text because its indicator shows an icon instead.
        tvTabs = new String[]{"", "欢快", "舒缓", "抒情", "动感"};
        for (int i = 0; i < 5; i++) {
            TabHost.TabSpec spec = tabhost.newTabSpec("" + i).setIndicator(getIndicatorView(i));
            tabhost.addTab(spec, mainTabFragment.get(i), null);
        }

        // This lookup runs at once, unlike the panel's, and does nothing if tab "0" cannot be
        // found yet.
        currentFragment = (MusicBaseFragment) getChildFragmentManager().findFragmentByTag("0");
        if (currentFragment != null) {
            currentFragment.setAudioEditor(mAudioEditor);
            currentFragment.setOnCutListener(MusicSourceFragment.this);
        }
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                TabChange(tabId);
            }
        });

        // The listener is registered first, so moving from the default tab 0 to tab 1 runs
        // TabChange. That styles the indicators and binds the first genre fragment.
        tabhost.setCurrentTab(1);

    }

    private void TabChange(String tabId) {
        // Rebinds the selected tab's fragment 500 ms later, as the panel does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String currentTabTag = tabhost.getCurrentTabTag();
                currentFragment = (MusicBaseFragment) getChildFragmentManager().findFragmentByTag(currentTabTag);
                if (currentFragment != null) {
                    currentFragment.setAudioEditor(mAudioEditor);
                    currentFragment.setOnCutListener(MusicSourceFragment.this);
                }
            }
        }, 500);
        int index = tabhost.getCurrentTab();
        HashMap<String, Object> param = new HashMap<>();
        param.put("index", index + 1 + "");
        // Tracked only on PLATFORM_B, with a one-based index.
        if (ShootUtil.getInstance().getPlatform() == ShootParam.Platform.PLATFORM_B) {
            ShootUtil.getInstance().track(ShootParam.TrackType.T_CLICK, "2101", "Click-musictypetab",
                    "a2f12", "b25670", "c64526", "d132958", param);
        }
        for (int i = 0; i < 5; i++) {
            TabWidget tabWidget = tabhost.getTabWidget();
            View tabview = tabWidget.getChildAt(i);
            ImageView ivTab = tabview.findViewById(R.id.ivTab);
            TextView tvTab = tabview.findViewById(R.id.tvTab);
            ImageView iv_tab_icon = tabview.findViewById(R.id.iv_tab_icon);
            // The icon is visible only on tab 0. Its drawable switches between selected and
            // unselected, and selecting tab 0 also stops any preview and sets the external source
            // to null.
            if (i == 0) {
                iv_tab_icon.setVisibility(View.VISIBLE);
            } else {
                iv_tab_icon.setVisibility(View.GONE);
            }
            if (i == index) {
                tvTab.setTextColor(0xffffffff);
                if (i == 0) {
                    //选中无音乐时停止播放并清除配乐
                    iv_tab_icon.setImageResource(R.drawable.ele_none_music_selected);
                    stopPlayer();
                    deleteMusic();
                }
            } else {
                tvTab.setTextColor(0xff999999);
                // The unselected drawable is set on every unselected tab, including tabs whose
                // icon is hidden.
                iv_tab_icon.setImageResource(R.drawable.ele_none_music_unselect);
            }
        }
    }

    private void stopPlayer() {
        if (MusicPlayManager.getInstance().isPlaying())
            MusicPlayManager.getInstance().resetVideo();
    }

    private void deleteMusic() {
        mAudioEditor.setExternalSource(null);
    }

    private View getIndicatorView(int index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_tab_item, null, false);
        ImageView ivTab = view.findViewById(R.id.ivTab);
        TextView tvTab = view.findViewById(R.id.tvTab);
        ImageView iv_tab_icon = view.findViewById(R.id.iv_tab_icon);

        tvTab.setText(tvTabs[index]);
        // At creation, tab 0 shows the selected no-music icon; the later setCurrentTab(1) switches
        // it to unselected.
        if (index == 0) {
            iv_tab_icon.setVisibility(View.VISIBLE);
            iv_tab_icon.setImageResource(R.drawable.ele_none_music_selected);
        }
        return view;
    }

    @Override
    public void onCutClick(MusicInfo info) {
        // Relays cut clicks from the genre lists to this fragment's own listener (the panel), and
        // does nothing when none is set.
        if (onCutListener != null) {
            onCutListener.onCutClick(info);
        }
    }
}
