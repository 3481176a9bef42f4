/*
 * Base for the music source tabs. It holds the audio editor, the cut listener and the play report
 * presenter that subclasses read. The presenter is created in onViewCreated, so subclasses must
 * call super there before using it, and onDestroy releases and clears it.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.publish.presenter.XiaMiPointReportPresenter;
import com.taobao.taopai.container.edit.mediaeditor.AudioEditor;

import me.ele.R;

public class MusicBaseFragment extends Fragment {
    public AudioEditor mAudioEditor;

    /**
     * Assigning the editor also triggers initSeekLine, which is an empty hook here that subclasses
     * may override.
     */
    public void setAudioEditor(AudioEditor audioEditor) {
        this.mAudioEditor = audioEditor;
        initSeekLine();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_volume_source, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXiaMiPointReportPresenter = new XiaMiPointReportPresenter();
    }

    public void initSeekLine() {
    }

    /**
     * Stays null until setOnCutListener is called, so users check it first.
     */
    OnCutListener onCutListener;

    public void setOnCutListener(OnCutListener onCutListener) {
        this.onCutListener = onCutListener;
    }

    /**
     * 虾米曝光上报器
     */
    protected XiaMiPointReportPresenter mXiaMiPointReportPresenter;

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before onViewCreated ever ran, or one already
        // released.
        if (mXiaMiPointReportPresenter != null) {
            mXiaMiPointReportPresenter.release();
            mXiaMiPointReportPresenter = null;
        }
        super.onDestroy();
    }

    public interface OnCutListener {
        void onCutClick(MusicInfo music);
    }
}
