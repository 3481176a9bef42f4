/*
 * Describes one animation parameter by key, value type, default value and description, with the
 * nested Type enum converting raw values for each kind. parseValue turns loose input into a typed
 * value. sanitize replaces a value of the wrong Java type with a default and renders it as text.
 */
package com.taobao.taopai.business.template.animation;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

public class AnimationParameter {

	@Keep
	public enum Type {
		String("") {
			@Override
			public java.lang.String parseValue(@Nullable Object value) {
				return value != null ? value.toString() : null;
			}

			@Override
			public java.lang.String sanitize(Object value, Object defaultValue) {
				// Any non-String value, including null, is replaced by the default before
				// escaping, so a"b becomes a\"b.
				if (!(value instanceof java.lang.String)) {
					value = defaultValue;
				}

				// escape double quotes
				return ((java.lang.String)value).replace("\"", "\\\"");
			}
		},
		Color(0) {
			@Override
			public Integer parseValue(@Nullable Object value) {
				// Missing, unparsable or non-String non-Integer input all give 0.
				if (value == null) {
					return 0;
				}

				if (value instanceof java.lang.String) {
					try {
						// Unparsable strings throw here and fall through to 0.
						return android.graphics.Color.parseColor((java.lang.String)value);
					} catch (Exception ignore) {
					}
				} else if (value instanceof Integer) {
					return (Integer)value;
				}

				return 0;
			}

			@Override
			public java.lang.String sanitize(Object value, Object defaultValue) {
				if (!(value instanceof Integer)) {
					value = defaultValue;
				}

				// Renders eight uppercase hex digits, alpha first, so 0xFF00FF00 gives
				// "#FF00FF00".
				return java.lang.String.format("#%08X", (int)value);
			}
		};

		Type(Object defaultValue) {
			this.defaultValue = defaultValue;
		}

		/**
		 * Falls back to the constant's own default, "" for String and 0 for Color.
		 */
		public java.lang.String sanitize(Object value) {
			return sanitize(value, this.defaultValue);
		}

		public abstract Object parseValue(@Nullable Object value);

		public abstract java.lang.String sanitize(Object value, Object defaultValue);

		public final Object defaultValue;
	}

	public final String key;
	public final Type type;
	public final Object defaultValue;
	public final String description;

	public AnimationParameter(String key, Type type, Object defaultValue, String description) {
		this.key = key;
		this.type = type;
		this.defaultValue = defaultValue;
		this.description = description;
	}
}
