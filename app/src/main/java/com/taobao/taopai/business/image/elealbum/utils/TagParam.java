/*
 * Callbacks telling a listener that a tag was added or removed.
 */
package com.taobao.taopai.business.image.elealbum.utils;

import com.taobao.taopai.business.image.edit.tag.Tag;

public interface TagParam {
    void onAddTag(Tag tag);

    void onRemoveTag(Tag tag);
}
