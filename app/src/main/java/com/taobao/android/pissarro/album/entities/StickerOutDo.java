/*
 * Response wrapper that narrows BaseOutDo's getData to return the StickerResultData held in its
 * own data field.
 */
package com.taobao.android.pissarro.album.entities;

public class StickerOutDo extends BaseOutDo {

    private StickerResultData data;

    @Override
    public StickerResultData getData() {
        return data;
    }

    public void setData(StickerResultData data) {
        this.data = data;
    }

}
