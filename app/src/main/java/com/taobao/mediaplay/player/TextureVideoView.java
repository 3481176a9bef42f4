package com.taobao.mediaplay.player;

import android.content.Context;
import android.view.TextureView;

/**
 * Video view that renders the player's frames onto a texture.
 */
public class TextureVideoView extends TextureView {

    public TextureVideoView(Context context) {
        super(context);
    }
}
