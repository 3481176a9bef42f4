/*
 * Holds loose conversions from Object to String, double, boolean and Map, a whitespace check, and
 * a copy from Map to Properties. Several conversions fall back to a default instead of throwing.
 */
package com.taobao.wopccore.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class StringUtils {
	/**
	 * Object 转string.
	 */
	public static String obj2String(Object obj){
		if(obj == null)return "";
		return obj.toString();
	}
	/**
	 * obj 转Number类型.
	 */
	public static double obj2Number(Object obj){
		// A null or non-numeric value prints a stack trace and yields 0. For example, "3.5" gives
		// 3.5 and "abc" gives 0.
		double vaule = 0;
		try{
			vaule = Double.parseDouble(obj.toString());
		}catch(Exception e){
			e.printStackTrace();
		}
		return vaule;
	}
	/**
	 *  obj 转boolean.
	 */
	public static boolean obj2Boolean(Object obj){
		boolean result = false;
		if(obj==null)return result;
		// Only Boolean and String inputs can give true. Other types, such as Integer 1, give
		// false.
		if (obj instanceof Boolean) {
			result = ((Boolean) obj).booleanValue();
		} else if (obj instanceof String) {
			result = str2Boolean(obj2String(obj));
		}
		return result;
	}
	@SuppressLint("DefaultLocale")
	/**
	 * String 转boolean.
	 */
	public static boolean str2Boolean(String str){
		// Accepts "true" in any case or exactly "1". str must be non-null.
		return "true".equals(str.toLowerCase())||"1".equals(str);
	}
	/**
	 * object 转map<String,String>  这个地方是有问题的，如果value 是Number 时，会出问题，未处理. 
	 */
	public static Map<String, String> obj2MapString(Object obj){
		Map<String,String> result = null;
		try{
			// The cast only checks that the object is a Map, not what its entries are. A non-Map
			// prints a stack trace and returns null.
			result = (Map<String,String>)obj;
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 判断字符串是否是空白字符.
	 */
	public static boolean isBlank(String aString) {
		// Null, empty, or whitespace only, such as " \t", counts as blank.
		if ((null == aString) || (aString.length() == 0)) {
			return true;
		}

		for (int i = 0, tempStringLength = aString.length(); i < tempStringLength; i++) {
			if (!Character.isWhitespace(aString.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * 把字符串map对象转为Properties.
	 */
	public static Properties mapToProperties(Map<String,String> input){
		Properties result = new Properties();
		if(input!=null){
			Iterator<String> iterator = input.keySet().iterator();
			while(iterator.hasNext()){
				String key = iterator.next();
				String value = input.get(key);
				// Entries with an empty key or value are dropped. Null input gives an empty
				// Properties.
				if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value))continue;
				result.put(key, value);
			}
		}
		return result;
	}
}
