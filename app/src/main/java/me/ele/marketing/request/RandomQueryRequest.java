/*
 * Declares the MTOP API name and version, plus the scene code and replacement URL that
 * GeneralSharePosterLoader fills in.
 */
package me.ele.marketing.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class RandomQueryRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alsc.yuntai.domain.random.query";
    public String VERSION = "1.0";

    public String sceneCode = "";
    public String replaceUrl = "";
}
