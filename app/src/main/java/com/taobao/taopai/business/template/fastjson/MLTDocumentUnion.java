/*
 * Converts a parsed document union into a plain MLTDocumentElement, accepting only version 2. It
 * builds the producer tree first and then fills in references between producers.
 */
package com.taobao.taopai.business.template.fastjson;

import androidx.annotation.Keep;

import com.taobao.taopai.business.template.mlt.MLTDocumentElement;

@Keep
public class MLTDocumentUnion extends MLTDocumentElement {
	public MLTProducerUnion[] mlt;

	public MLTDocumentElement resolve() throws Exception {
		if (2 != this.version) {
			throw new Exception("unsupported version: " + this.version);
		}

		MLTDocumentElement element = new MLTDocumentElement();
		element.config = this.config;
		element.version = this.version;

		ReferenceResolver resolver = new ReferenceResolver();
		element.mlt = MLTProducerUnion.resolve(resolver, this.mlt);
		// Runs after the whole tree is converted, so references to producers converted later can
		// be filled; throws if any stay unresolved.
		resolver.resolve();

		return element;
	}
}
