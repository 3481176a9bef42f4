/*
 * Contract for any source that can hand back one untyped payload object.
 */
package me.ele.android.widget.data;

public interface DataProvider {
    Object getPayload();
}
