/*
 * Declares a search request to a fixed relative path, passing the caller's parameter map and
 * emitting the JSON response as an RxJava Observable.
 */
package me.ele.search.biz.model;

import com.google.gson.JsonObject;

import java.util.Map;

import me.ele.ApiService;

import retrofit2.b.f;
import retrofit2.b.u;

import rx.Observable;

@ApiService
public interface SearchBatchApi {


    @f(a = "/rec.bifrost/v2/restaurants/tpp_keyword_search")
    Observable<JsonObject> getSearchResult(@u Map<String, Object> batchParams);
}
