/*
 * Wire protocol buffer message for one string key and string value pair, used as an element of the
 * repeated entries list in MapStringString; equals and hashCode cover both fields.
 */
package com.alipay.mobile.transfer.rpc.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class EntryStringString extends Message {

	public static final int TAG_KEY = 1;
	public static final int TAG_VALUE = 2;

	public static final String DEFAULT_KEY = "";
	public static final String DEFAULT_VALUE = "";

	@ProtoField(tag = TAG_KEY, type = STRING)
	public String key;
	@ProtoField(tag = TAG_VALUE, type = STRING)
	public String value;

	public EntryStringString(EntryStringString builder) {
		super();
		if (builder == null) {
			return;
		}
		this.key = builder.key;
		this.value = builder.value;
	}

	public EntryStringString() {
	}

	/**
	 * Sets key for tag 1 or value for tag 2 and returns this. Any other tag is ignored, and a
	 * non-String value throws ClassCastException.
	 */
	public EntryStringString fillTagValue(int tag, Object value) {
		switch (tag) {
		case TAG_KEY:
			this.key = (String) value;
			break;
		case TAG_VALUE:
			this.value = (String) value;
			break;
		}
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof EntryStringString)) {
			return false;
		}
		EntryStringString o = (EntryStringString) obj;
		return equals(key, o.key) && equals(value, o.value);
	}

	public int hashCode() {
		int result = hashCode;
		// The hash is cached with 0 meaning uncomputed. Example: key "a" (hash 97) and a null
		// value give 97 * 37 + 0 = 3589.
		if (result == 0) {
			result = key != null ? key.hashCode() : 0;
			result = result * 37 + (value != null ? value.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
}
