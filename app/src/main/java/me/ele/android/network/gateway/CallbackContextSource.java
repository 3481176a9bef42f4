/*
 * Declares two string-returning accessors, isActive and getContext, for implementers to supply.
 */
package me.ele.android.network.gateway;

public interface CallbackContextSource {
	String isActive();

	/**
	 * get context
	 */
	String getContext();
}
