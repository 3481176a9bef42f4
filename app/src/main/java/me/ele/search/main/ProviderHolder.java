/*
 * Exposes a SearchRequest through a single getter for any implementing class.
 */
package me.ele.search.main;

import me.ele.search.biz.mtop.SearchRequest;

public interface ProviderHolder {

    SearchRequest getProvider();
}
