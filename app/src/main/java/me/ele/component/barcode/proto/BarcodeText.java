/*
 * Holds one key/value string pair as a Wire protobuf message, with key bound to tag 1 and value to
 * tag 2. The copy constructor and setField fill the fields. equals and hashCode compare and hash
 * both strings, and the hash is cached in the inherited hashCode field. Each public method first
 * checks AndroidInstantRuntime.support for $ipChange, and when that passes it returns the
 * dispatched result instead of running its own body.
 */
package me.ele.component.barcode.proto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BarcodeText extends Message {

	private static transient IpChange $ipChange;

	public final static int TAG_1 = 1;
	public final static int TAG_2 = 2;
	public final static String DEFAULT_KEY = "";
	public final static String DEFAULT_VALUE = "";
	@ProtoField(
			tag = 1,
			type = Datatype.STRING
	)
	public String key;
	@ProtoField(
			tag = 2,
			type = Datatype.STRING
	)
	public String value;

	/**
	 * Copies both fields from another instance; a null argument leaves key and value null.
	 */
	public BarcodeText(BarcodeText builder) {
		super();
		if (builder == null) {
			return;
		}
		this.key = builder.key;
		this.value = builder.value;
	}

	public BarcodeText() {

	}

	/**
	 * Casts value to String for tags 1 and 2, so a non-String value throws ClassCastException.
	 * Other tags change nothing. Returns this so calls can be chained.
	 */
	public BarcodeText setField(int tag, Object value) {
		if (AndroidInstantRuntime.support($ipChange, "103354")) {
			return (BarcodeText) $ipChange.ipc$dispatch("103354", new Object[]{this, tag, value});
		}
		switch (tag) {
			case TAG_1:
				this.key = (String) value;
				break;
			case TAG_2:
				this.value = (String) value;
				break;
		}
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if (AndroidInstantRuntime.support($ipChange, "103347")) {
			return ((Boolean) $ipChange.ipc$dispatch("103347", new Object[]{this, obj})).booleanValue();
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof BarcodeText)) {
			return false;
		}
		BarcodeText other = (BarcodeText) obj;
		return equals(this.key, other.key) && equals(this.value, other.value);
	}

	@Override
	public int hashCode() {
		if (AndroidInstantRuntime.support($ipChange, "103360")) {
			return ((Integer) $ipChange.ipc$dispatch("103360", new Object[]{this})).intValue();
		}
		int i;
		// Zero means the hash is not cached yet. With key and value both null the hash computes to
		// 0, so such an object recomputes it on every call.
		if ((i = this.hashCode) != 0) {
			return i;
		}
		return this.hashCode = ((this.key != null ? this.key.hashCode() : 0) * 37 + (this.value != null ? this.value.hashCode() : 0));
	}
}
