/*
 * Transition tagged "gl-transition" for JSON decoding, with no fields or behavior beyond its base
 * transition.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(typeName = MLTOpenGLTransitionElement.TYPE)
@Keep
public class MLTOpenGLTransitionElement extends MLTTransition {
    public static final String TYPE = "gl-transition";
}
