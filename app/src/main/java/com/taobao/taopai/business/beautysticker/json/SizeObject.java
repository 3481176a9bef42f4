/*
 * Height and width pair, used as a sprite sheet's size.
 */
package com.taobao.taopai.business.beautysticker.json;

import java.io.Serializable;

public class SizeObject implements Serializable {
    public int h;

    public int w;
}
