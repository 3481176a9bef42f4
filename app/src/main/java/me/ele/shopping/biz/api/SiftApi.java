/*
 * Declares category page requests whose @am keys, odd_entry and sift_factors, match the two fields
 * of SiftResponse, the result type CateBatchApi posts for. Both methods return SiftApi, so they
 * can be chained on one instance.
 */
package me.ele.shopping.biz.api;

import java.util.List;
import java.util.Map;

import me.ele.ApiPath;
import me.ele.PathParam;
import me.ele.QueryParam;
import me.ele.QueryMap;
import me.ele.shopping.biz.model.LinkImage;
import me.ele.shopping.biz.model.RestaurantCategory;

import retrofit2.Batch;
import retrofit2.am;

public interface SiftApi extends Batch<SiftApi.SiftResponse> {

    /**
     * sift_factors is the only field here without b = true.
     */
    public static class SiftResponse implements retrofit2.e {
        @am(a = "odd_entry", b = true)
        private LinkImage oddEntry;
        @am(a = "sift_factors")
        private List<RestaurantCategory> siftFactors;

        public List<RestaurantCategory> getSiftFactors() {
            return this.siftFactors;
        }

        public LinkImage getOddEntry() {
            return this.oddEntry;
        }
    }

    @ApiPath(a = "/shopping/v1/entry/{entry_id}/odd")
    @am(a = "odd_entry")
    SiftApi fetchOddEntry(@PathParam(a = "entry_id") String entryId, @QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude);

    /**
     * entry_id is a query value here, whereas fetchOddEntry puts it in the path; further values go
     * through the Object-valued query map.
     */
    @ApiPath(a = "/shopping/v2/foods_page/sift_factors")
    @am(a = "sift_factors")
    SiftApi fetchSiftFactors(@QueryParam(a = "latitude") double latitude, @QueryParam(a = "longitude") double longitude, @QueryParam(a = "entry_id") String entryId, @QueryMap Map<String, Object> map);
}
