package com.taobao.taopai.business.image.edit.tag;

import android.view.View;

/** Follows a label on a picture: taps, drags, focus and deletion, and keeps it inside the picture. */
public interface ILabelListener {

    void onLabelMove(View view, int dx, int dy);

    void onLabelMoveRelease(View view);

    void onLabelClicked(int index, String imageName);

    /** The left edge the label may take, given the one it asks for. */
    int onClampLeft(View outerView, int left);

    /** The top edge the label may take, given the one it asks for. */
    int onClampTop(View outerView, int top);

    void onLabelDeleteClick(int index);

    void onLabelGetFocus(int index);
}
