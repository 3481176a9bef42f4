package com.taobao.tixel.api.content;

/**
 * A sticker package read from its folder (sticker.json); StickerDocuments reads its parts.
 */
public interface StickerDocument1 {
}
