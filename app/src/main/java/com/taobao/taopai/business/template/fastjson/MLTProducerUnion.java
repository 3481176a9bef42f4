/*
 * Holds a producer node as parsed from a template and converts it, recursively, into the concrete
 * element named by its type string. Arrays go through the static resolve, which registers each
 * converted element by uid in the shared ReferenceResolver. When a track or entry refers to a
 * producer that is not registered yet, the union stays in its array slot and the slot is recorded
 * for a later pass. Playlists and tractors recurse into their children, so a reference resolves at
 * once only if its target was converted earlier in traversal order.
 */
package com.taobao.taopai.business.template.fastjson;

import androidx.annotation.Keep;

import com.taobao.taopai.business.template.mlt.MLTBasicProducerElement;
import com.taobao.taopai.business.template.mlt.MLTBlankElement;
import com.taobao.taopai.business.template.mlt.MLTFilter;
import com.taobao.taopai.business.template.mlt.MLTMediaType;
import com.taobao.taopai.business.template.mlt.MLTPlaylistElement;
import com.taobao.taopai.business.template.mlt.MLTPlaylistEntryElement;
import com.taobao.taopai.business.template.mlt.MLTProducer;
import com.taobao.taopai.business.template.mlt.MLTProducerVisitor;
import com.taobao.taopai.business.template.mlt.MLTTrackElement;
import com.taobao.taopai.business.template.mlt.MLTTractorElement;

@Keep
public class MLTProducerUnion extends MLTProducer {
	/**
	 * Infinite bounds stand for an unbounded range when the input gives none; they are copied to
	 * basic producers and playlist entries.
	 */
	public float in = Float.NEGATIVE_INFINITY;
	public float out = Float.POSITIVE_INFINITY;

	@Keep
	public static class PropertyUnion {
		public MLTMediaType type;
		public String resource;
	}

	public String type;

	public PropertyUnion property;

	public String producer;

	public int length;

	public MLTProducerUnion[] list;

	public MLTProducerUnion[] multitrack;

	public MLTFilterUnion[] filter;

	public MLTTransitionUnion[] transition;

	@Override
	public void accept(MLTProducerVisitor visitor) {
		// A union must be resolved into a concrete element before it can be visited.
		throw new UnsupportedOperationException();
	}

	public static MLTProducer[] resolve(ReferenceResolver resolver, MLTProducerUnion[] producers) throws Exception {
		MLTProducer[] list = new MLTProducer[producers.length];
		for (int i = 0; i < producers.length; i++) {
			list[i] = producers[i].resolve(resolver);
			// Identity comparison: only track and entry conversions return this, when their target
			// producer is not registered yet.
			if (list[i] == producers[i]) {
				resolver.addUnresolved(list, i);
			} else {
				// Registration follows conversion, so a container is registered only after all its
				// children.
				resolver.register(list[i]);
			}
		}
		return list;
	}

	public MLTProducer resolve(ReferenceResolver resolver) throws Exception {
		// Any unlisted type throws instead of being kept as a union.
		switch (this.type) {
		case "producer":
			return createBasicProducer();

		case "playlist":
			return createPlaylist(resolver);

		case "tractor":
			return createTractor(resolver);

		case "blank":
			return createBlank();

		case "track":
			return createTrack(resolver);

		case "entry":
			return createPlaylistEntry(resolver);

		default:
			throw new UnsupportedOperationException("unsupported type: " + this.type);
		}
	}

	private void copyTo(MLTProducer producer) {
		// Assigns the same uid and attr references to the new element.
		producer.uid = this.uid;
		producer.attr = this.attr;
	}

	private MLTBlankElement createBlank() {
		MLTBlankElement element = new MLTBlankElement();
		copyTo(element);
		element.length = this.length;
		return element;
	}

	/**
	 * Copies uid, attr, in/out and the media type and resource.
	 */
	private MLTBasicProducerElement createBasicProducer() {
		MLTBasicProducerElement element = new MLTBasicProducerElement();
		copyTo(element);
		element.in = this.in;
		element.out = this.out;
		element.property = createBasicProducerProperty();
		return element;
	}

	private MLTBasicProducerElement.Property createBasicProducerProperty() {
		MLTBasicProducerElement.Property property = new MLTBasicProducerElement.Property();
		// A missing property yields an empty one with null type and resource.
		if (this.property != null) {
			property.type = this.property.type;
			property.resource = this.property.resource;
		}
		return property;
	}

	private MLTPlaylistElement createPlaylist(ReferenceResolver resolver) throws Exception {
		MLTPlaylistElement playlist = new MLTPlaylistElement();
		copyTo(playlist);

		// A null list leaves the playlist's list unset.
		if (this.list != null) {
			playlist.list = MLTProducerUnion.resolve(resolver, this.list);
		}

		return playlist;
	}
	
	private MLTTractorElement createTractor(ReferenceResolver resolver) throws Exception {
		MLTTractorElement tractor = new MLTTractorElement();
		copyTo(tractor);
		tractor.multitrack = MLTProducerUnion.resolve(resolver, this.multitrack);

		// Filters are resolved without the resolver because they hold no producer references.
		if (null != this.filter) {
			tractor.filter = createFilter();
		}

		return tractor;
	}

	private MLTFilter[] createFilter() throws Exception {
		// Output keeps input order, one resolved filter per parsed filter.
		MLTFilter[] filters = new MLTFilter[this.filter.length];
		for (int i = 0; i < filters.length; i++) {
			filters[i] = this.filter[i].resolve();
		}
		return filters;
	}

	private MLTProducer createTrack(ReferenceResolver resolver) throws Exception {
		// A failed lookup also records this id for the resolver's error message.
		MLTProducer producer = resolver.find(this.producer);
		if (null == producer) {
			// Returning this marks the node unresolved for the caller.
			return this;
		}

		MLTTrackElement track = new MLTTrackElement();
		track.producer = producer;
		resolver.register(track);

		return track;
	}

	private MLTProducer createPlaylistEntry(ReferenceResolver resolver) {
		// Same lookup as createTrack; the entry keeps its own in/out but not uid or attr.
		MLTProducer producer = resolver.find(this.producer);
		if (null == producer) {
			return this;
		}

		MLTPlaylistEntryElement entry = new MLTPlaylistEntryElement();
		entry.in = this.in;
		entry.out = this.out;
		entry.producer = producer;

		return entry;
	}
}
