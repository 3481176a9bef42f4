/*
 * Declares one endpoint that fetches the list of SkinConfig entries, typed by ab.
 */
package me.ele.application.biz.api;

import java.util.List;

import me.ele.ApiPath;
import me.ele.ApiService;
import me.ele.application.biz.model.SkinConfig;

import retrofit2.ab;

@ApiService
public interface SkinApi {

    @ApiPath("/shopping/v1/skins")
    ab<List<SkinConfig>> getSkins();
}
