/*
 * Callbacks that report which sticker the user picked: an anchor's custom sticker config, or an
 * official sticker's match key with its drawable.
 */
package com.taobao.taolive.room.ui.input;

import android.graphics.drawable.Drawable;

import com.taobao.taolive.room.ui.atmosphere.StickerConfig;

public interface StickerListener {
    void onAnchorCustomStickerSelected(StickerConfig stickerConfig);

    void onOfficialStickerSelected(String matchKey, Drawable drawable);
}
