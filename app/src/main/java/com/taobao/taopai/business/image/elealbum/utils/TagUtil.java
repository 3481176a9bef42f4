/*
 * Lazily created singleton that forwards tag add and remove events to the TagParam set through
 * setTagParam; both events are ignored while no delegate is set.
 */
package com.taobao.taopai.business.image.elealbum.utils;

import com.taobao.taopai.business.image.edit.tag.Tag;

public class TagUtil implements TagParam {
    private static volatile TagUtil tagUtil;
    private TagParam tagParam;

    public static TagUtil getInstance(){
        if(tagUtil == null){
            synchronized (TagUtil.class){
                if(tagUtil == null){
                    tagUtil = new TagUtil();
                }
            }
        }
        return tagUtil;
    }

    private TagUtil(){
    }

    public void setTagParam(TagParam tagParam) {
        this.tagParam = tagParam;
    }

    /**
     * Returns true when tagParam is null, which turns both callbacks into no-ops.
     */
    private boolean isTagParamValid(){
        return tagParam == null;
    }


    @Override
    public void onAddTag(Tag clone) {
        if (isTagParamValid()) return;

        tagParam.onAddTag(clone);
    }

    @Override
    public void onRemoveTag(Tag tag) {
        if (isTagParamValid()) return;
        tagParam.onRemoveTag(tag);
    }
}
