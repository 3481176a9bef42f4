/*
 * Empty interface with no methods of its own.
 */
package com.ralrolia.android.econfig;

public interface EBaseListener {
}
