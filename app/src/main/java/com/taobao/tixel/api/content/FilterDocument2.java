package com.taobao.tixel.api.content;

/**
 * A colour filter package read from its folder (config.json); StickerDocuments reads its parts.
 */
public interface FilterDocument2 {
}
