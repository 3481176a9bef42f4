/*
 * Resolves producers that refer to others by uid, keeping a registry of converted producers and
 * the array slots still holding unresolved unions. Once the tree is converted, resolve retries
 * each pending slot; a success may register new producers and unblock others, and it repeats until
 * all slots are filled or a pass makes no progress.
 */
package com.taobao.taopai.business.template.fastjson;

import com.taobao.taopai.business.template.mlt.MLTProducer;

import java.util.ArrayList;
import java.util.HashMap;

public class ReferenceResolver {
	public static class ListItem {
		public final MLTProducer[] list;
		public final int index;

		ListItem(MLTProducer[] list, int index) {
			this.list = list;
			this.index = index;
		}

		public MLTProducer get() {
			return list[index];
		}

		public void set(MLTProducer producer) {
			list[index] = producer;
		}
	}

	// unique id --> resolved producer
	private final HashMap<String, MLTProducer> registry = new HashMap<>();

	// array slots still holding unresolved producers
	private final ArrayList<ListItem> listItemList = new ArrayList<>();

	private String lastMissing;

	public void register(MLTProducer producer) {
		// A later producer with the same uid replaces the earlier one.
		registry.put(producer.uid, producer);
	}

	public void addUnresolved(MLTProducer[] array, int arrayIndex) {
		listItemList.add(new ListItem(array, arrayIndex));
	}

	public MLTProducer find(String uniqueId) {
		MLTProducer producer = registry.get(uniqueId);
		if (null == producer) {
			// kept for the exception message
			lastMissing = uniqueId;
		}

		return producer;
	}

	public void resolve() throws Exception {
		int newlyResolved;
		int count = this.listItemList.size();
		int unresolved = count;
		// Example: the first pending slot needs a producer that appears only when the second
		// resolves. Pass one fills the second slot and pass two the first; a pass that fills none
		// throws with the last missing uid.
		while (unresolved > 0) {
			newlyResolved = unresolved;

			for (int i = 0; i < count; i++) {
				ListItem item = this.listItemList.get(i);
				// Filled slots are nulled rather than removed, so indices stay valid and later
				// passes skip them.
				if (null == item) {
					continue;
				}

				// Only unions returned unchanged are recorded, so this cast holds for each pending
				// slot.
				MLTProducerUnion producer = (MLTProducerUnion)item.get();
				MLTProducer resolved = producer.resolve(this);
				if (resolved != producer) {
					item.set(resolved);
					this.listItemList.set(i, null);

					--unresolved;
				}
			}

			// A full pass with no progress means the remaining references cannot be met.
			if (newlyResolved == unresolved) {
				throw new IllegalArgumentException("unresolved producer: " + this.lastMissing);
			}
		}
	}
}
