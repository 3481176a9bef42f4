/*
 * Transition tagged "audio-mix" for JSON decoding, with no fields or behavior beyond its base
 * transition.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTAudioMixTransitionElement.TYPE)
@Keep
public class MLTAudioMixTransitionElement extends MLTTransition {
    public static final String TYPE = "audio-mix";
}
