// Stand-in for the live room's sticker entry (com.taobao.taolive.room.ui.atmosphere.StickerConfig):
// one official sticker of a room's atmosphere resources.
package com.taobao.taolive.room.ui.atmosphere;

/** One sticker: its id, its picture and the "[word]" key that stands for it in chat text. */
public class StickerConfig {
    public String id;
    public String mainPic;
    public String matchKey;
}
