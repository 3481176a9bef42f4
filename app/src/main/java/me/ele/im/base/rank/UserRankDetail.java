/*
 * Serializable bean carrying randCode, a pendant location and a pendant URL. @Keep stops code
 * shrinking from removing or renaming it, so field and accessor names stay usable by
 * reflection-based mappers.
 */
package me.ele.im.base.rank;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class UserRankDetail implements Serializable {

    private String randCode;
    private String pendantLocation;
    private String pendantUrl;

    public String getRandCode() {
        return randCode;
    }

    public void setRandCode(String randCode) {
        this.randCode = randCode;
    }

    public String getPendantLocation() {
        return pendantLocation;
    }

    public void setPendantLocation(String pendantLocation) {
        this.pendantLocation = pendantLocation;
    }

    public String getPendantUrl() {
        return pendantUrl;
    }

    public void setPendantUrl(String pendantUrl) {
        this.pendantUrl = pendantUrl;
    }
}
