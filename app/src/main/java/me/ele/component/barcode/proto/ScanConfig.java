/*
 * Carries seven optional fields as a Wire message: the Boolean flags enabled, vibrate and beep, an
 * Integer count, the strings text and label, and a nested BarcodeTextList. These map to tags 1 to
 * 7 in that order. Fields are filled either by the shallow copy constructor or by setField one tag
 * at a time. equals requires all seven fields to match. hashCode folds them into a value cached in
 * the inherited hashCode field.
 */
package me.ele.component.barcode.proto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ScanConfig extends Message {

	private static transient IpChange $ipChange;

	public final static int TAG_1 = 1;
	public final static int TAG_2 = 2;
	public final static int TAG_3 = 3;
	public final static int TAG_4 = 4;
	public final static int TAG_5 = 5;
	public final static int TAG_6 = 6;
	public final static int TAG_7 = 7;
	public final static String DEFAULT_TEXT = "";
	public final static String DEFAULT_LABEL = "";
	public final static Boolean DEFAULT_FLAG = false;
	public final static Integer DEFAULT_COUNT = 0;
	/**
	 * Boolean is not a compile-time constant, so these aliases read DEFAULT_FLAG during static
	 * initialization in declaration order. Moving them above DEFAULT_FLAG would leave them null;
	 * as written, all three are false.
	 */
	public final static Boolean DEFAULT_VIBRATE = ScanConfig.DEFAULT_FLAG;
	public final static Boolean DEFAULT_BEEP = ScanConfig.DEFAULT_VIBRATE;
	@ProtoField(
			tag = 1,
			type = Datatype.BOOL
	)
	public Boolean enabled;
	@ProtoField(
			tag = 2,
			type = Datatype.INT32
	)
	public Integer count;
	@ProtoField(
			tag = 3,
			type = Datatype.STRING
	)
	public String text;
	@ProtoField(
			tag = 4,
			type = Datatype.BOOL
	)
	public Boolean vibrate;
	@ProtoField(
			tag = 5,
			type = Datatype.BOOL
	)
	public Boolean beep;
	/**
	 * Unlike the scalar fields, tag 6 names no Datatype; it holds a nested BarcodeTextList
	 * message.
	 */
	@ProtoField(
			tag = 6
	)
	public BarcodeTextList textList;
	@ProtoField(
			tag = 7,
			type = Datatype.STRING
	)
	public String label;

	/**
	 * Shallow copy: textList is shared by reference with the source, so changes to that nested
	 * object show through both instances.
	 */
	public ScanConfig(ScanConfig builder) {
		super();
		if (builder == null) {
			return;
		}
		this.enabled = builder.enabled;
		this.count = builder.count;
		this.text = builder.text;
		this.vibrate = builder.vibrate;
		this.beep = builder.beep;
		this.textList = builder.textList;
		this.label = builder.label;
	}

	public ScanConfig() {

	}

	/**
	 * Each tag casts value to its field's type, so a mismatched type throws ClassCastException.
	 * Tags outside 1 to 7 change nothing.
	 */
	public ScanConfig setField(int tag, Object value) {
		if (AndroidInstantRuntime.support($ipChange, "103385")) {
			return (ScanConfig) $ipChange.ipc$dispatch("103385", new Object[]{this, tag, value});
		}
		switch (tag) {
			case TAG_1:
				this.enabled = (Boolean) value;
				break;
			case TAG_2:
				this.count = (Integer) value;
				break;
			case TAG_3:
				this.text = (String) value;
				break;
			case TAG_4:
				this.vibrate = (Boolean) value;
				break;
			case TAG_5:
				this.beep = (Boolean) value;
				break;
			case TAG_6:
				this.textList = (BarcodeTextList) value;
				break;
			case TAG_7:
				this.label = (String) value;
				break;
		}
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if (AndroidInstantRuntime.support($ipChange, "103378")) {
			return ((Boolean) $ipChange.ipc$dispatch("103378", new Object[]{this, obj})).booleanValue();
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof ScanConfig)) {
			return false;
		}
		ScanConfig other = (ScanConfig) obj;
		// Short-circuits at the first mismatching field, checked in tag order.
		return equals(this.enabled, other.enabled) && equals(this.count, other.count) && equals(this.text, other.text) && equals(this.vibrate, other.vibrate) && equals(this.beep, other.beep) && equals(this.textList, other.textList) && equals(this.label, other.label);
	}

	@Override
	public int hashCode() {
		if (AndroidInstantRuntime.support($ipChange, "103395")) {
			return ((Integer) $ipChange.ipc$dispatch("103395", new Object[]{this})).intValue();
		}
		int i;
		if ((i = this.hashCode) != 0) {
			return i;
		}
		// Folds the fields in tag order with multiplier 37, and each null field contributes 0. For
		// example, with only enabled=true set, Boolean.TRUE gives 1231, which is then multiplied
		// by 37 six times; that exceeds the int range and wraps, which is harmless because only
		// agreement with equals matters. If every field is null, the result is 0, so it is never
		// cached and is recomputed on each call.
		i = this.enabled != null ? this.enabled.hashCode() : 0;
		i = i * 37 + (this.count != null ? this.count.hashCode() : 0);
		i = i * 37 + (this.text != null ? this.text.hashCode() : 0);
		i = i * 37 + (this.vibrate != null ? this.vibrate.hashCode() : 0);
		i = i * 37 + (this.beep != null ? this.beep.hashCode() : 0);
		i = i * 37 + (this.textList != null ? this.textList.hashCode() : 0);
		i = i * 37 + (this.label != null ? this.label.hashCode() : 0);
		return this.hashCode = i;
	}
}
