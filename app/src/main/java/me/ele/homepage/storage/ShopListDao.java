/*
 * Declares how shop-list records are stored, purged by age and fetched by page, user, login, time
 * and location.
 */
package me.ele.homepage.storage;

import java.util.List;

public interface ShopListDao {
    void insert(ShopListRecord record);
    void deleteBefore(long beforeTime);
    List<ShopListRecord> query(String pageCode, String userId, int login, long afterTime, String geoHash);
}
