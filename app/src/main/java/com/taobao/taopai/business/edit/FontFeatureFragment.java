/*
 * Font editing tab that builds a TPFontManager once the activity exists and forwards playback
 * time, video-cut and save events to it. When the manager asks for text, the tab shows a
 * TextInputDialogFragment with itself as the target fragment. The dialog's result comes back
 * through onActivityResult under REQUEST_CODE_TEXT_INPUT, and its text, typeface, color and size
 * scale are passed back to the manager. The dialog's target is cleared before it is replaced and
 * on destroy, so a stale dialog cannot deliver into this fragment.
 */
package com.taobao.taopai.business.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.business.edit.font.TPFontManager;
import com.taobao.taopai.business.edit.font.TextInputDialogFragment;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.media.MediaPlayer2;

import me.ele.R;

/**
 * 字体编辑 TAB
 */
public class FontFeatureFragment extends TPEditFeatureBaseFragment implements TPFontManager.Client
{
    /**
     * Tags the text input dialog's result so onActivityResult can tell it apart from results the
     * base class handles.
     */
    private static final int REQUEST_CODE_TEXT_INPUT = 256;

    private TPFontManager fontManager;

    private TextInputDialogFragment textInputDialogFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tp_edit_font_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must follow the super call, because the base onActivityCreated is what sets the model
        // that getModel() returns here.
        fontManager = new TPFontManager(getActivity(), getView(), this, getModel());
    }

    @Override
    void utTabVisible() {
        TPUTUtil.fontEntryClick();
    }

    @Override
    public void onDestroy() {
        if (null != textInputDialogFragment) {
            // Unlinks any open dialog so its later result is not sent to this destroyed fragment.
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TEXT_INPUT:
                onTextInputResult(resultCode, data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onInputText(TPFontManager sender, int typeface) {
        // Only the newest dialog stays linked to this fragment, so a superseded one cannot report
        // a second result.
        if (null != textInputDialogFragment) {
            textInputDialogFragment.setTargetFragment(null, 0);
        }
        textInputDialogFragment = new TextInputDialogFragment.Builder()
                .setTypeface(typeface).get(null, -1);
        textInputDialogFragment.setTargetFragment(this, REQUEST_CODE_TEXT_INPUT);
        textInputDialogFragment.show(getActivity().getSupportFragmentManager(), "text-input");
    }

    private void onTextInputResult(int resultCode, Intent data) {
        // A cancelled or any non-OK result leaves the manager untouched.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        String text = TextInputDialogFragment.getText(data);
        int typeface = TextInputDialogFragment.getTypeface(data);
        int color = TextInputDialogFragment.getTextColor(data);
        float sizeScaleFactor = TextInputDialogFragment.getTextSize(data);
        fontManager.onTextInputResult(text, sizeScaleFactor, color, typeface);
    }

    @Override
    public void videoCut() {
        fontManager.updateEffectPoint();
    }

    @Override
    public void save() {
        // The manager exists only after onActivityCreated, so a save that arrives earlier does
        // nothing.
        if (fontManager != null) {
            fontManager.saveFonts();
        }
    }

    @Override
    public void onTimeChanged(MediaPlayer2 sender, long millis) {
        // Time updates can arrive before onActivityCreated has built the manager, so they are
        // ignored until then.
        if (fontManager != null) {
            fontManager.onTimeChanged(millis);
        }
    }
}
