package com.taobao.taopai.business.edit;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.project.SimpleFaceInfo;

/**
 * What a page sets on the compositor behind it: the colour filter and the face beautifying and
 * shaping.
 */
public interface CompositorBridge {
    int getFilterIndex();

    void setFilter(FilterRes1 filter);

    void setFaceBeautifier(BeautyData beautyData);

    void setFaceShaper(SimpleFaceInfo simpleFaceInfo);
}
