package com.taobao.tixel.dom;

import java.io.Serializable;

/**
 * Marker for metadata that a document or a track of type T carries; implementations hold plain
 * public fields and are written out with the document.
 */
public interface Metadata<T> extends Serializable {
}
