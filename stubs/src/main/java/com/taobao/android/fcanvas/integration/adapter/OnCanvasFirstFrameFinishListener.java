// Stand-in for the FCanvas (Flutter canvas) SDK: only the members that the program uses. The native canvas engine is not had here.
package com.taobao.android.fcanvas.integration.adapter;

public interface OnCanvasFirstFrameFinishListener {

    void onCanvasFirstFrameFinish();
}
