package com.taobao.taopai.business.image.edit.tag;

/** Told when a food label is deleted from the picture, so that its tag is unpicked. */
public interface EleFoodLabelDeleteListener {

    void removeEleFoodTag(int position);
}
