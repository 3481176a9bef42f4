/*
 * An empty public class with no state and no behaviour of its own.
 */
package com.alibaba.ariver.commonability.map.app.data;

public class Marker {
}
