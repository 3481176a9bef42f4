/*
 * Reads settings from the "ALSCCarts" Orange namespace, keeping the last remote value in Hawk for
 * when the namespace lacks the key, and extracts the fields object of the root node from
 * hierarchy/data protocol JSON.
 */
package me.ele.alsccarts;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class CartConfigUtil {
    public static String getConfig3(String key,String defaultvalue){
        String configfile="ALSCCarts";
        Map<String,String> configmap= OrangeConfig.getInstance().getConfigs(configfile);
        String value=defaultvalue;
        // A remote value is used only when the key exists remotely; it is then saved to Hawk so a
        // later run without that key reuses it.
        if(null!=configmap&&null!= configmap.get(key)){
            value=  OrangeConfig.getInstance().getConfig(configfile,key,defaultvalue);
            Hawk.put(key,value);
        }else{
            value=(String)Hawk.get(key);
        }
        // An empty or missing stored value falls back to the caller's default.
        if(TextUtils.isEmpty(value)){
            value=defaultvalue;
        }
        return value;
    }

    //获取抽取后的协议路径
    public static  JSONObject  findMappingData(JSONObject alscData){
        try{
            // Follows hierarchy.root to name the node, so data.<root>.fields is returned; any
            // missing step throws and yields an empty object.
            String root=alscData.getJSONObject("hierarchy").getString("root");
            return alscData.getJSONObject("data").getJSONObject(root).getJSONObject("fields");
        }catch (Exception ex){
            CartMonitor.logError("findMappingdata",ex);
            return new JSONObject();
        }
    }

}
