package com.taobao.taopai.business.image.edit.tag;

/** Told when a food tag is picked for the picture, or taken off it. */
public interface EleFoodTagClickListener {

    void addEleFoodTag(String tagName, int position);

    void removeEleFoodTag(int position);
}
