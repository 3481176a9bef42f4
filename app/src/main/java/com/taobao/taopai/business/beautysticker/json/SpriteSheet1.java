/*
 * Sprite sheet made of metadata and a frame list, which starts empty instead of null.
 */
package com.taobao.taopai.business.beautysticker.json;

import java.io.Serializable;

public class SpriteSheet1 implements Serializable {
    static final SpriteSheet1[] ARRAY = new SpriteSheet1[0];

    public FrameInfo1[] frames = FrameInfo1.ARRAY;

    public MetaInfo1 meta;
}
