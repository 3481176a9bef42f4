/*
 * Registers SearchApi under the name prism and declares two POSTs to the same
 * /batch/v2?trace=search endpoint with the same header and body; they differ only in return type,
 * one being an rx Observable.
 */
package me.ele.shopping.biz.model;

import java.util.Map;

import me.ele.Body;
import me.ele.Header2;
import me.ele.HeaderMap;
import me.ele.POST;

import me.ele.registry.ComponentRegistration;

import rx.Observable;

@ComponentRegistration(name = "prism", api = SearchApi.class)
public interface SearchBatchApi {

    @POST("/batch/v2?trace=search")
    @Header2("Eleme-Pref: search")
    retrofit2.ab<SearchApi.SearchResponse> batch(@HeaderMap Map<String, String> header, @Body retrofit2.c requestBuilder);

    @POST("/batch/v2?trace=search")
    @Header2("Eleme-Pref: search")
    Observable<SearchApi.SearchResponse> observable(@HeaderMap Map<String, String> header, @Body retrofit2.c requestBuilder);

}
