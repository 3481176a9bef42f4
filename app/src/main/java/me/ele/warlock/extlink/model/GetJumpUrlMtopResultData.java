/*
 * Result payload of the jump-URL lookup: a code and message plus a nested data object carrying
 * popScheme and restoreType strings.
 */
package me.ele.warlock.extlink.model;

import androidx.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class GetJumpUrlMtopResultData implements IMTOPDataObject {

    public GetJumpUrlResponse data;

    public String code;

    public String message;

    @Keep
    public static class GetJumpUrlResponse {
        public String popScheme;
        public String restoreType;
    }
}
