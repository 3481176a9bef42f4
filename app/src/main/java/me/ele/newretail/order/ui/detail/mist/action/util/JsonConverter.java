/*
 * Converts any object into an instance of clazz through fastjson's JSON tree. Any exception, such
 * as a value that doesn't become a JSONObject, is printed and gives null.
 */
package me.ele.newretail.order.ui.detail.mist.action.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import javax.annotation.Nullable;

public class JsonConverter {

    @Nullable
    public static <T> T toObject(Object object, Class<T> clazz){

        try {
            JSONObject jsonObject = (JSONObject) JSON.toJSON(object);
            return jsonObject.toJavaObject(clazz);
        } catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
