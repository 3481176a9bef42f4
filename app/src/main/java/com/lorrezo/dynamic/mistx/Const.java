/*
 * Lists the value kinds; fromInt turns a stored integer back into a kind.
 */
package com.lorrezo.dynamic.mistx;

public class Const {
	public enum Type {
		None,
		Exp,
		String,
		Number,
		True,
		False,
		Null,
		Length,
		Color,
		Action,
		Enum,
		Array,
		Object,
		Raw,
		Pair,
		Bridged,
		BridgedOpaqueLambda;

		private static final Type[] ARRAY = {
			None,
			Exp,
			String,
			Number,
			True,
			False,
			Null,
			Length,
			Color,
			Action,
			Enum,
			Array,
			Object,
			Raw,
			Pair,
			Bridged,
			BridgedOpaqueLambda,
		};
		/**
		 * Indexes by position, so 0 gives None and 16 gives BridgedOpaqueLambda. Other inputs
		 * throw ArrayIndexOutOfBoundsException.
		 */
		public static Type fromInt(int i) {
			return ARRAY[i];
		}
	}
}
