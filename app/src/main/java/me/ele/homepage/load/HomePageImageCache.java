/*
 * When enabled is true, collects image URLs from a home page response into
 * ImageConfig.SUPPORTED_FORMATS, emptying that collection first. It reads mtopData's "data" object
 * and takes the fields of up to three sections. The king-kong section gives the herfUrl of every
 * static and dynamic entry. Each scene card item gives the imgUrl of its first supply element. The
 * first shop-list item gives restaurant and food images for a recommend_shop card, or the content
 * hrefUrl for a banner. Any Exception is caught and logged, so a malformed section stops
 * collection but keeps the URLs already added.
 */
package me.ele.homepage.load;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.AppLogger;
import me.ele.base.image.ImageConfig;
import me.ele.homepage.repository.PageEntity;

/**
 * 首页图片提前缓存
 * */
public class HomePageImageCache {
    private static final String TAG = "HomePageImageCache";
    /**
     * Public static switch, false by default, which makes cacheHomeImage return without touching
     * the collection.
     */
    public static boolean enabled = false;
    public static void cacheHomeImage(PageEntity pageEntity) {
        try {

            if (!enabled) {
                return;
            }

            AppLogger.logError("HomePage", TAG, "start to cacheHomeImage: " + ImageConfig.SUPPORTED_FORMATS.size());
            // Cleared before the data check, so a response without "data" leaves the collection
            // empty rather than holding older URLs.
            ImageConfig.SUPPORTED_FORMATS.clear();


            // A null pageEntity or mtopData throws here and ends in the catch below, after the
            // clear.
            JSONObject data = pageEntity.mtopData.getJSONObject("data");
            if (data == null) {
                AppLogger.logError("HomePage", TAG, "cacheHomeImage data is null");
                return;
            }
            JSONObject kingKongData = null;
            JSONObject sceneCardData = null;
            JSONObject shopListData = null;

            if(data.containsKey("traffic_mechanism_kingkong_serverless")){
                kingKongData = data.getJSONObject("traffic_mechanism_kingkong_serverless").getJSONObject("fields");
            }
            if(data.containsKey("home_sceneCard_container_v2")){
                sceneCardData = data.getJSONObject("home_sceneCard_container_v2").getJSONObject("fields");
            }
            // When both keys are present, the plain shop list section is used and the "_tab"
            // variant is ignored.
            if(data.containsKey("shop_list_recommend_magex3")){
                shopListData = data.getJSONObject("shop_list_recommend_magex3").getJSONObject("fields");
            }else if(data.containsKey("shop_list_recommend_magex3_tab")){
                shopListData = data.getJSONObject("shop_list_recommend_magex3_tab").getJSONObject("fields");
            }
            if(kingKongData != null) {
                JSONArray kkData = kingKongData.getJSONArray("staticKingKong");
                // The raw cast lets the JSONArray be iterated as JSONObject elements. A missing
                // array is null and throws, which skips all later sections.
                for (JSONObject config : (Iterable<JSONObject>) (Iterable) kkData) {
                    String url = config.getString("herfUrl");
                    ImageConfig.SUPPORTED_FORMATS.add(url);
                }
                kkData = kingKongData.getJSONArray("dynamicKingKong");
                for (JSONObject config : (Iterable<JSONObject>) (Iterable) kkData) {
                    String url = config.getString("herfUrl");
                    ImageConfig.SUPPORTED_FORMATS.add(url);
                }
            }
            if(sceneCardData != null) {
                JSONArray itemsData = sceneCardData.getJSONArray("items");
                for (int i = 0; i < itemsData.size(); i++) {
                    JSONObject items = (JSONObject) itemsData.get(i);
                    JSONObject fields = items.getJSONObject("fields");
                    JSONArray supplyElementListsData = fields.getJSONArray("supplyElementLists");
                    // Only the first supply element of each scene card is used. An empty list
                    // throws IndexOutOfBoundsException, caught below, and ends collection there.
                    JSONObject favourable = (JSONObject) supplyElementListsData.get(0);
                    String url = favourable.getString("imgUrl");
                    ImageConfig.SUPPORTED_FORMATS.add(url);
                }
            }
            // Without a shop list the call ends, but king-kong and scene card URLs already added
            // stay in the collection.
            if(shopListData == null){
                AppLogger.logError("HomePage", TAG, "shopFields is null");
                return;
            }
            JSONArray shopItemsData = shopListData.getJSONArray("items");
            // Only index 0 is read. An empty items array throws, is caught and only logged.
            for (int i = 0; i < 1; i++) {
                JSONObject shopItems = (JSONObject) shopItemsData.get(i);
                JSONObject fields = shopItems.getJSONObject("fields");
                if (TextUtils.equals(fields.getString("cardType"), "recommend_shop")) {
                    JSONObject restaurantObject = fields.getJSONObject("restaurant");
                    String url = restaurantObject.getString("imagePath");
                    ImageConfig.SUPPORTED_FORMATS.add(url);
                    if(fields.containsKey("food")) {
                        JSONArray foodObject = fields.getJSONArray("food");
                        for (JSONObject config : (Iterable<JSONObject>) (Iterable) foodObject) {
                            String foodUrl = config.getString("imagePath");
                            ImageConfig.SUPPORTED_FORMATS.add(foodUrl);
                        }
                        ImageConfig.SUPPORTED_FORMATS.add(url);
                    }
                } else if (TextUtils.equals(((JSONObject) shopItemsData.get(i)).getString("bizCode"), "banner")) {
                    JSONObject contentObject = fields.getJSONObject("content");
                    String url = contentObject.getString("hrefUrl");
                    ImageConfig.SUPPORTED_FORMATS.add(url);
                }

                // Logs the running total from every section, not just the shop list's share.
                AppLogger.logError("HomePage", TAG, "cacheHomeImage size: " + ImageConfig.SUPPORTED_FORMATS.size());

            }
        } catch (Exception e) {
            // Only Exception is caught, so an Error still propagates to the caller.
            AppLogger.logError("HomePage", TAG, "preloadHomePageImage run: " + e.getMessage());
        }

    }
}
