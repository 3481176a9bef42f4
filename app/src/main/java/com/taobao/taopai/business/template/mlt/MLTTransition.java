/*
 * Base for transitions, with subtypes resolved by fastjson through seeAlso. The in/out window
 * defaults to the unbounded range from negative to positive infinity until a template sets it.
 */
package com.taobao.taopai.business.template.mlt;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(seeAlso = {
	MLTOpenGLTransitionElement.class,
	MLTAudioMixTransitionElement.class
})
@Keep
public class MLTTransition {
	public static final MLTTransition[] EMPTY_ARRAY = {};
	public float in = Float.NEGATIVE_INFINITY;
	public float out = Float.POSITIVE_INFINITY;


	@Keep
	public static class Property {
		 public int a_track;
		 public int b_track;
	}
}
