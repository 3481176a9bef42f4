// Stand-in for the live room's sticker group (com.taobao.taolive.room.ui.atmosphere.StickerGroup):
// one tab of a room's atmosphere resources, holding its stickers.
package com.taobao.taolive.room.ui.atmosphere;

import java.util.List;

/** A group of stickers; type is "official_sticker" or "anchor_custom_sticker"; title heads its row. */
public class StickerGroup {
    public String type;
    public String title;
    public List<StickerConfig> stickers;
}
