/*
 * Holds a filter as parsed, with a type string and a loose property bag, and resolve maps that
 * string to a concrete filter element. Each factory creates the element and its property, copies
 * track and in/out through copyTo, then copies the name, plus params for animation filters. An
 * unrecognised type returns this union itself, which reports to visitors through visitUnknown.
 */
package com.taobao.taopai.business.template.fastjson;

import androidx.annotation.Keep;

import com.taobao.taopai.business.template.mlt.MLTAnimationFilterElement;
import com.taobao.taopai.business.template.mlt.MLTFilter;
import com.taobao.taopai.business.template.mlt.MLTFilterVisitor;
import com.taobao.taopai.business.template.mlt.MLTGLFaceFilterElement;
import com.taobao.taopai.business.template.mlt.MLTGLTableFilterElement;
import com.taobao.taopai.business.template.mlt.MLTOpenGLFilterElement;

import java.util.Map;

@Keep
public class MLTFilterUnion extends MLTFilter<MLTFilter.Property> {

	@Keep
	public class PropertyUnion {
		/**
		 * Stays -1 when the input gives no track.
		 */
		public int track = -1;
		public Map<String, Object> params;
		public String name;
	}

	public String type;
	public PropertyUnion property;

	public MLTFilter resolve() throws Exception {
		switch (this.type) {
		case "gl-filter":
			return createOpenGLFilter();

		case "animation-filter":
			return createAnimationFilter();
		case "face-striker-filter":
			return createGLFaceFilter();

		case "gl-table-filter":
			return createOpenGLTableFilter();
		}
		// Unknown types are kept as the union rather than rejected.
		return this;
	}

	private MLTAnimationFilterElement createAnimationFilter() throws Exception {
		MLTAnimationFilterElement element = new MLTAnimationFilterElement();
		element.property = new MLTAnimationFilterElement.Property();
		copyTo(element);
		// A missing property leaves name and params null here.
		element.property.name = this.property != null ? this.property.name : null;
		element.property.params = this.property != null ? this.property.params : null;
		return element;
	}

	private MLTGLFaceFilterElement createGLFaceFilter() throws Exception {
		MLTGLFaceFilterElement element = new MLTGLFaceFilterElement();
		element.property = new MLTGLFaceFilterElement.Property();
		copyTo(element);
		if(element.property != null) {
			element.property.name = this.property.name;
		}
		return element;
	}

	private MLTOpenGLFilterElement createOpenGLFilter() throws Exception {
		MLTOpenGLFilterElement element = new MLTOpenGLFilterElement();
		element.property = new MLTOpenGLFilterElement.Property();
		copyTo(element);
		if (element.property != null) {
			// copy name to new element
			element.property.name = this.property.name;
		}

		return element;
	}

	private MLTGLTableFilterElement createOpenGLTableFilter() {
		MLTGLTableFilterElement element = new MLTGLTableFilterElement();
		element.property = new MLTGLTableFilterElement.Property();
		copyTo(element);
		if (element.property != null) {
			// copy name to new element
			element.property.name = this.property.name;
		}
		return element;
	}

	private void copyTo(MLTFilter<?> filter) {
		// Copies track only into a property that already exists, so each factory creates the
		// property before calling this.
		if (filter.property != null) {
			filter.property.track = this.property.track;
		}
		filter.in = this.in;
		filter.out = this.out;
	}

	@Override
	public void accept(MLTFilterVisitor visitor) {
		// Reached only by unions left unresolved, since every known type is replaced by a concrete
		// element.
		visitor.visitUnknown(this);
	}

	@Override
	protected Property newProperty() {
		// The union never builds its own property; its property comes from parsing.
		throw new UnsupportedOperationException();
	}

}
