package com.taobao.taopai.business.edit;

import android.widget.FrameLayout;

/**
 * The editor page, as its feature fragments and managers see it: the layer that text is edited
 * on, and the end of a cut.
 */
public interface EditorHost {
    FrameLayout getTextEditorLayer();

    void onCutFinish();
}
