/*
 * Base class for the editor's tab fragments. In onActivityCreated it finds the shared EditorModel
 * through the activity, registers itself as a module, and listens to both the model and its effect
 * track. Those property changes are routed into empty hook methods that subclasses override.
 * Visibility changes trigger initFeature and the utTabVisible hook. Only the module registration
 * and the effect track listener are undone in onDestroy.
 */
package com.taobao.taopai.business.edit;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.Observable.OnPropertyChangedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.taopai.business.EditorComponent;
import com.taobao.taopai.business.TPEditVideoActivity;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.media.MediaPlayer2;

/**
 * 编辑页中，每个tab的基类
 */
public abstract class TPEditFeatureBaseFragment extends Fragment implements EditorModule {
    /**
     * When set, the next visible event skips utTabVisible once and then resets. For example, after
     * setFirstInFlag(true), the first show clears the flag, and the second show calls
     * utTabVisible.
     */
    private boolean firstInFlag = false;

    private EditorModel model;
    /**
     * Any effect track change calls the overlay hook first and then the track hook.
     */
    private final OnPropertyChangedCallback onEffectTrackChanged = new OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            onEffectTrackOverlayChanged();
            onEffectTrackChanged();
        }
    };
    private OnPropertyChangedCallback onModelPropertyChanged = new OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            // Only property ids 1 and 3 reach a hook; every other id is ignored.
            switch (propertyId) {
                case 1:
                    onAudioTrackChanged();
                    break;
                case 3:
                    onPrimaryTrackMuteChanged();
                    break;
            }
        }
    };

    protected EditorModel getModel() {
        return model;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host activity must implement ObjectLocator, or this cast fails.
        model = (EditorModel) ((ObjectLocator)getActivity()).locate(null, EditorModel.class);
        model.addModule(this);
        model.addOnPropertyChangedCallback(this.onModelPropertyChanged);
        model.getEffectTrack().addOnPropertyChangedCallback(this.onEffectTrackChanged);
    }

    /**
     * Looks the component up on every call instead of caching it.
     */
    protected final EditorComponent getComponent() {
        return (EditorComponent) ((ObjectLocator)getActivity()).locate(null, EditorComponent.class);
    }

    @Override
    public void onDestroy() {
        if (null != model) {
            model.removeModule(this);
            model.getEffectTrack().removeOnPropertyChangedCallback(this.onEffectTrackChanged);
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        boolean flag = false;
        FragmentActivity activity = getActivity();
        // initFeature runs here only for a tab that is already visible when the activity's default
        // tab description is "filter". Other tabs wait for setUserVisibleHint.
        TPEditVideoActivity tp = (TPEditVideoActivity) activity;
        if (tp.getDefaultTabDesc() != null) {
            if (activity instanceof TPEditVideoActivity){
                String tabDesc = tp.getDefaultTabDesc();
                if (tabDesc.equals("filter")){
                    flag = true;
                }
            }
        }
        if (getUserVisibleHint() && flag) {
            initFeature();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The hint can arrive before the fragment is attached; initFeature is skipped then,
            // but the analytics hook below still runs.
            if (null != getActivity()) {
                initFeature();
            }
            if (firstInFlag){
                firstInFlag = false;
            }else {
                utTabVisible();
            }
        }
    }

    public void setFirstInFlag(boolean firstInFlag) {
        this.firstInFlag = firstInFlag;
    }

    /*package*/ void initFeature() {
    }

    /**
     * These hooks do nothing by default; subclasses override only the events they react to.
     */
    protected void onAudioTrackChanged() {
    }

    protected void onEffectTrackChanged() {
    }

    protected void onEffectTrackOverlayChanged() {
    }

    @Override
    public void onPlayerStateChange(MediaPlayer2 sender) {
    }

    @Override
    public void onPrimaryCompletion() {
    }

    protected void onPrimaryTrackMuteChanged() {
    }

    @Override
    public void onTimeChanged(MediaPlayer2 sender, long millis) {
    }

    @Override
    public void onTimelineChanged() {
    }

    @Override
    public void save() {
    }

    /*package*/ void utTabVisible() {
    }

    @Override
    public void videoCut() {
    }
}
