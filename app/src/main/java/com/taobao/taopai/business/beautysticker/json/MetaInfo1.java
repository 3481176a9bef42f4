/*
 * Sprite sheet metadata: the sheet image name and its size.
 */
package com.taobao.taopai.business.beautysticker.json;

import java.io.Serializable;

public class MetaInfo1 implements Serializable {
    public String image;

    public SizeObject size;
}
