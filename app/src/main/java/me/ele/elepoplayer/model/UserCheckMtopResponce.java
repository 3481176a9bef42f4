/*
 * Wraps the user-check response so getData returns the typed UserCheckMtopData.
 */
package me.ele.elepoplayer.model;

import java.io.Serializable;

import mtopsdk.mtop.domain.BaseOutDo;

public class UserCheckMtopResponce extends BaseOutDo implements Serializable {

    private UserCheckMtopData data;

    @Override
    public UserCheckMtopData getData() {
        return data;
    }

    public void setData(UserCheckMtopData data) {
        this.data = data;
    }
}
