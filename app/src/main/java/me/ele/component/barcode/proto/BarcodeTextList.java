/*
 * Wraps a repeated list of BarcodeText entries under tag 1 as a Wire message, and ScanConfig nests
 * it as its tag-6 field. The copy constructor fills the list through the inherited copyOf, while
 * setField stores immutableCopyOf of the supplied list. Equality and hashing depend only on that
 * list, and the hash is cached in the inherited hashCode field.
 */
package me.ele.component.barcode.proto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class BarcodeTextList extends Message {

	private static transient IpChange $ipChange;

	public final static int TAG_1 = 1;
	public final static List<BarcodeText> DEFAULT_TEXTS = Collections.emptyList();
	@ProtoField(
			tag = 1,
			label = Label.REPEATED
	)
	public List<BarcodeText> texts;

	public BarcodeTextList(BarcodeTextList builder) {
		super();
		if (builder == null) {
			return;
		}
		// This path uses copyOf, whereas setField uses immutableCopyOf.
		this.texts = copyOf(builder.texts);
	}

	public BarcodeTextList() {

	}

	public BarcodeTextList setField(int tag, Object value) {
		if (AndroidInstantRuntime.support($ipChange, "103352")) {
			return (BarcodeTextList) $ipChange.ipc$dispatch("103352", new Object[]{this, tag, value});
		}
		if (tag == TAG_1) {
			// The unchecked cast only verifies that value is a List, not its element types. Any
			// tag other than 1 is ignored.
			this.texts = immutableCopyOf((List<BarcodeText>) value);
		}
		return this;
	}

	@Override
	public boolean equals(Object obj) {
		if (AndroidInstantRuntime.support($ipChange, "103348")) {
			return ((Boolean) $ipChange.ipc$dispatch("103348", new Object[]{this, obj})).booleanValue();
		}
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof BarcodeTextList)) {
			return false;
		}
		BarcodeTextList other = (BarcodeTextList) obj;
		return equals(this.texts, other.texts);
	}

	@Override
	public int hashCode() {
		if (AndroidInstantRuntime.support($ipChange, "103365")) {
			return ((Integer) $ipChange.ipc$dispatch("103365", new Object[]{this})).intValue();
		}
		int i;
		if ((i = this.hashCode) != 0) {
			return i;
		}
		// A null list hashes to 1, which matches what List.hashCode gives for an empty list, so
		// neither case caches 0.
		return this.hashCode = (this.texts != null ? this.texts.hashCode() : 1);
	}
}
