/*
 * Wire protocol buffer message that carries a string map as a repeated list of EntryStringString
 * pairs under tag 1.
 */
package com.alipay.mobile.transfer.rpc.vo;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;

public final class MapStringString extends Message {

	public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();

	public static final int TAG_ENTRIES = 1;

	@ProtoField(tag = TAG_ENTRIES, label = REPEATED)
	public List<EntryStringString> entries;

	public MapStringString(MapStringString builder) {
		super();
		if (builder == null) {
			return;
		}
		this.entries = copyOf(builder.entries);
	}

	public MapStringString() {
	}

	public MapStringString fillTagValue(int tag, Object value) {
		switch (tag) {
		case TAG_ENTRIES:
			// The raw List cast is unchecked, so nothing here verifies that the elements are
			// EntryStringString.
			this.entries = immutableCopyOf((List) value);
			break;
		}
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		if (!(obj instanceof MapStringString)) {
			return false;
		}
		MapStringString o = (MapStringString) obj;
		return equals(entries, o.entries);
	}

	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// A null list hashes to 1 rather than 0, so even an empty message caches its hash. A
			// non-null list uses List.hashCode, which is also 1 for an empty list, so null and
			// empty hash alike.
			result = entries != null ? entries.hashCode() : 1;
			hashCode = result;
		}
		return result;
	}
}
