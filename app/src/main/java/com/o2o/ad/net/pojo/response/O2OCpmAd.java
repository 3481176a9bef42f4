/*
 * One ad entry in the gateway response. @JSONField binds each public field to an explicit JSON
 * key, so renaming a field does not change its key. Values are kept as raw strings or string maps,
 * with no parsing here.
 */
package com.o2o.ad.net.pojo.response;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class O2OCpmAd implements Serializable, IMTOPDataObject {

    //投放ID
    @JSONField(name ="epid" )
    public String epid;
    @JSONField(name ="cachetime" )
    public String cachetime;
    //目标URL
    @JSONField(name ="targeturl" )
    public String targeturl;
    //创意链接
    @JSONField(name ="creativelink" )
    public String creativelink;
    //创意扩展
    @JSONField(name ="creativeExt" )
    public Map<String,String> creativeExt;
    @JSONField(name ="expo" )
    public String expo;
    //扩展字段
    @JSONField(name ="ext" )
    public Map<String,String> ext;

}
