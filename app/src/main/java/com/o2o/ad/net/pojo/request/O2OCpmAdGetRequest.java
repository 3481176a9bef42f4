/*
 * Request for the mtop ad gateway API. It carries the app version, user ID, city ID, an extra
 * key-value map and the epids to fetch, with NEED_ECODE and NEED_SESSION off.
 */
package com.o2o.ad.net.pojo.request;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class O2OCpmAdGetRequest implements Serializable, IMTOPDataObject {

    public final String API_NAME = "mtop.o2o.ad.gateway.get";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String app_version = null;
    public Map<String,String> ext;
    /**
     * Starts as an empty list, so callers can add IDs without a null check.
     */
    public List<String> epids=new ArrayList<>();
    public String userId = null;
    public String cityId;

}
