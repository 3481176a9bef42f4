/*
 * Declares the storage operations for cached shop-list entries: add one, prune old ones, and find
 * nearby ones.
 */
package me.ele.homepage.db;

import java.util.List;

public interface ShopListDao {

    void insert(ShopListItem item);

    void deleteBefore(long earliestTime);

    List<ShopListItem> queryNearby(String pageCode, String userId, int login, long earliestTime, String geohash);
}
