/*
 * Describes one call to the mtop API named in API_NAME, version 1.0. Unlike the other request
 * classes here, it sets both NEED_ECODE and NEED_SESSION to false. Its three parameters are
 * private and reached through getters and setters. Each stays null until its setter is called.
 */
package me.ele.account.request;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class YoungModeRequest implements IMTOPDataObject {

    private String elemeHavanaId;
    private String pageFrom;
    private String scene;
    public String API_NAME = "mtop.alsc.personal.queryYoungModeTag";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public String getElemeHavanaId() {
        return elemeHavanaId;
    }

    public void setElemeHavanaId(String elemeHavanaId) {
        this.elemeHavanaId = elemeHavanaId;
    }

    public String getPageFrom() {
        return pageFrom;
    }

    public void setPageFrom(String pageFrom) {
        this.pageFrom = pageFrom;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
