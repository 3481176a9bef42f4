/*
 * Converts attribute strings into typed values: a string of the form ${name} becomes a reference
 * to a named variable, and anything else is read as a literal string, color, timing function or
 * text transform.
 */
package com.taobao.tixel.dom.impl;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tixel.dom.animation.LinearTimingFunction;
import com.taobao.tixel.dom.animation.TimingFunction;
import com.taobao.tixel.dom.text.TextTransform;
import com.taobao.tixel.dom.variable.ColorVariable;
import com.taobao.tixel.dom.variable.ObjectVariable;

public class Elements {

	static final String TEXT_TRANSFORM_UPPERCASE = "uppercase";

	static final String TEXT_TRANSFORM_CAPITALIZE = "capitalize";

	/**
	 * Every input gives the linear function, whether or not it matches the single case; a null
	 * argument throws NullPointerException from the string switch.
	 */
	public static TimingFunction parseAnimationTimingFunction(@NonNull String timingFunction) {
		switch (timingFunction) {

			case TIMING_FUNCTION_LINEAR:
				return LinearTimingFunction.LINEAR;

		}
		return LinearTimingFunction.LINEAR;
	}

	public static ObjectVariable<String> parseStringValue(@NonNull String value) {
		final String variableName = parseVariable(value);
		if (null == variableName) {
			return ObjectVariable.of(null, value);
		} else {
			return ObjectVariable.of(variableName, null);
		}
	}

	/**
	 * Literals go through Color.parseColor, so forms such as #RRGGBB or a known color name are
	 * accepted, and anything else throws IllegalArgumentException.
	 */
	public static ColorVariable parseColorValue(String value) {
		final String variableName = parseVariable(value);
		if (null == variableName) {
			return ColorVariable.ofColor(Color.parseColor(value));
		} else {
			return ColorVariable.withName(variableName);
		}
	}

	static final String TIMING_FUNCTION_LINEAR = "linear";

	/**
	 * Matching is case-sensitive: "Uppercase" or any unknown word gives NONE.
	 */
	public static TextTransform parseTextTransform(String textTransform) {
		switch (textTransform) {
			case TEXT_TRANSFORM_CAPITALIZE:
				return TextTransform.CAPITALIZE;
			case TEXT_TRANSFORM_UPPERCASE:
				return TextTransform.UPPERCASE;
			default:
				return TextTransform.NONE;
		}
	}

	static final String TEMPLATE_EXPRESSION_PREFIX = "${";

	static final String TEMPLATE_EXPRESSION_SUFFIX = "}";

	/**
	 * The two-character prefix and the closing brace are cut off, so "${size}" gives "size"; a
	 * string lacking either marker gives null.
	 */
	@Nullable
	private static String parseVariable(@NonNull String value) {
		if (value.startsWith(TEMPLATE_EXPRESSION_PREFIX) && value.endsWith(TEMPLATE_EXPRESSION_SUFFIX)) {
			return value.substring(2, value.length() - 1);
		}
		return null;
	}

}
