/*
 * Untyped payload whose fields are read through JSONObject's map methods.
 */
package me.ele.shopdetailv2.menu.vos;

import com.alibaba.fastjson.JSONObject;

public class TyingDoData extends JSONObject{
}
