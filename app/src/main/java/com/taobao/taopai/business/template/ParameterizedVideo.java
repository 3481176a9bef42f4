package com.taobao.taopai.business.template;

import com.taobao.tixel.dom.v1.TrackGroup;

/** A clip slot of a video template: the clip the user put in it and what the template asks for. */
public interface ParameterizedVideo {

    /** The clip in the slot, or null while it is empty. */
    String getPath();

    float getDuration();

    String getSamplePath();

    String getThumbnailURL();

    String getDescription();

    String getGuideImage();

    int getWidth();

    int getHeight();

    String getTag();

    String getTitle();

    AnimationTemplateModel[] getAnimationList();

    /** The text and animation parameters of the slot, one set per child. */
    TrackGroup getAnimationParameterSetList();
}
