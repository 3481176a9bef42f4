/*
 * Reads, writes and removes cached objects in the security guard's dynamic data store, encrypting
 * each value with the static data encrypt component and the app key. Each method chooses one of
 * two security SDK packages: the open-package classes when the global service exists and its app
 * group differs from the one literal tested, otherwise the sdk-package classes. Apart from that
 * choice, the two branches run the same steps. Objects travel as fastjson JSON: put serializes and
 * encrypts, and get decrypts and parses into the requested class. Both sides must therefore pass
 * the same key and extra arguments for an entry to round-trip.
 */
package com.taobao.wopccore.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.dynamicdatastore.IDynamicDataStoreComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.service.IGlobalService;

public class CacheUtils {

	private static final String TAG = "CacheUtils";

	/**
	 * 从安全组件获取缓存的数据，使用String 存储
	 * @param clazz  返回值类型
	 */
	public static Object getSecurityCache(String cacheKey,Class<?> clazz){
		// Every failure path returns this null, so a caller cannot tell a missing entry from a
		// store, decrypt or parse error.
		Object returnObject = null;
		if(TextUtils.isEmpty(cacheKey)){
			return null;
		}
		try{
			IGlobalService globalService = WopcServiceManager.getService(IGlobalService.class);
			// The same test appears in putSecurityCache and cleanSecurityCache, so all three
			// methods use the same SDK package for a given app group.
			if(globalService != null && !TextUtils.equals("AliApp",globalService.getAppGroup())){
				SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(WopcServiceManager.getService(IGlobalService.class).getApplication());
				// A missing manager or component ends the lookup with null rather than throwing.
				if(null == securityGuardManager)return returnObject;
				IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
				if(null == dynamicDataStoreComponent)return returnObject;
				IStaticDataEncryptComponent staticDataEncryptComponent=securityGuardManager.getStaticDataEncryptComp();
				if(null == staticDataEncryptComponent )return returnObject;
				// 查询  WOPC 数据
				String dynamicCacheResult = dynamicDataStoreComponent.getString(cacheKey);
				if(TextUtils.isEmpty(dynamicCacheResult))return returnObject; //没有搜索到缓存
				// Decryption passes the app key and the same mode and trailing argument that
				// putSecurityCache gives staticSafeEncrypt; changing either side stops existing
				// entries from decrypting.
				String sDecryResult = staticDataEncryptComponent.staticSafeDecrypt(16,
						WopcServiceManager.getService(IGlobalService.class).getAppKey(), dynamicCacheResult,"1f66");
				if(null == sDecryResult) return returnObject;
				// fastjson maps the decrypted JSON onto clazz; if the parse throws, the catch
				// below turns it into a null result.
				returnObject = JSONObject.parseObject(sDecryResult, clazz);
			}else{
				com.taobao.wireless.security.sdk.SecurityGuardManager securityGuardManager = com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(WopcServiceManager.getService(IGlobalService.class).getApplication());
				if(null == securityGuardManager)return returnObject;
				com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
				if(null == dynamicDataStoreComponent)return returnObject;
				com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent staticDataEncryptComponent=securityGuardManager.getStaticDataEncryptComp();
				if(null == staticDataEncryptComponent )return returnObject;
				// 查询  WOPC 数据
				String dynamicCacheResult = dynamicDataStoreComponent.getString(cacheKey);
				if(TextUtils.isEmpty(dynamicCacheResult))return returnObject; //没有搜索到缓存
				// This package's staticSafeDecrypt takes no trailing argument, matching the
				// three-argument encrypt in the else branch of putSecurityCache.
				String sDecryResult = staticDataEncryptComponent.staticSafeDecrypt(16,
						WopcServiceManager.getService(IGlobalService.class).getAppKey(), dynamicCacheResult);
				if(null == sDecryResult) return returnObject;
				returnObject = JSONObject.parseObject(sDecryResult, clazz);
			}
		}catch(Exception e){
			// Exceptions from the service lookup, the SDK calls or parsing are logged here and
			// become a null result.
			Log.e(TAG,"get security cache exception",e);
			return returnObject;
		}
		return returnObject;
	}
	/**
	 * 存储数据到安全组件 内，使用String 存储
	 */
	public static boolean putSecurityCache(String cacheKey, Object object,long timeout){
		// A null object or an empty key is refused before any SDK is touched.
		if(null==object||TextUtils.isEmpty(cacheKey)){
			return false;
		}
		try{
			IGlobalService globalService = WopcServiceManager.getService(IGlobalService.class);
			if(globalService != null && !TextUtils.equals("AliApp",globalService.getAppGroup())){
				SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(WopcServiceManager.getService(IGlobalService.class).getApplication());
				if(null == securityGuardManager)return false;
				IStaticDataEncryptComponent staticDataEncryptComponent = securityGuardManager.getStaticDataEncryptComp();
				if(null == staticDataEncryptComponent )return false;
				// userId is set from the app key, which getSecurityCache also passes when
				// decrypting.
				String userId = WopcServiceManager.getService(IGlobalService.class).getAppKey();
				String encResult = staticDataEncryptComponent.staticSafeEncrypt(16,userId,JSONObject.toJSONString(object),"1f66");
				IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
				if(null == dynamicDataStoreComponent) return false;
				// 存储 WOPC数据
				dynamicDataStoreComponent.removeString(cacheKey);
				int resultCode = dynamicDataStoreComponent.putString(cacheKey,encResult);
				// A result code of 0 is treated as a failed write and is only logged.
				if(resultCode == 0){
					Log.e(TAG,"put security cache failure");
				}
			}else{
				com.taobao.wireless.security.sdk.SecurityGuardManager securityGuardManager = com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(WopcServiceManager.getService(IGlobalService.class).getApplication());
				if(null == securityGuardManager)return false;
				com.taobao.wireless.security.sdk.staticdataencrypt.IStaticDataEncryptComponent staticDataEncryptComponent = securityGuardManager.getStaticDataEncryptComp();
				if(null == staticDataEncryptComponent )return false;
				String userId = WopcServiceManager.getService(IGlobalService.class).getAppKey();
				// The sdk-package encrypt takes no trailing argument, so entries written here
				// decrypt only through the matching call in getSecurityCache's else branch.
				String encResult = staticDataEncryptComponent.staticSafeEncrypt(16,userId,JSONObject.toJSONString(object));
				com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
				if(null == dynamicDataStoreComponent) return false;
				// 存储 WOPC数据
				dynamicDataStoreComponent.removeString(cacheKey);
				int resultCode = dynamicDataStoreComponent.putString(cacheKey,encResult);
				if(resultCode == 0){
					Log.e(TAG,"put security cache failure");
				}
			}
		}catch(Exception e){
			Log.e(TAG,"put security cache exception",e);
			return false;
		}
		return false;
	}
	/**
	 * 清空安全组件中的指定的缓存数据
	 */
	public static boolean cleanSecurityCache(String cacheKey){
		try{
			// The key is passed to removeString unchecked, so a null or empty key reaches the
			// store as it is.
			IGlobalService globalService = WopcServiceManager.getService(IGlobalService.class);
			if(globalService != null && !TextUtils.equals("AliApp",globalService.getAppGroup())){
				SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(WopcServiceManager.getService(IGlobalService.class).getApplication());
				if(null == securityGuardManager)return false;
				IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
				if(null == dynamicDataStoreComponent) return false;
				// 清空  WOPC 数据
				dynamicDataStoreComponent.removeString(cacheKey);
				// True means removeString ran without an exception, not that the key existed.
				return true;
			}else{
				com.taobao.wireless.security.sdk.SecurityGuardManager securityGuardManager = com.taobao.wireless.security.sdk.SecurityGuardManager.getInstance(WopcServiceManager.getService(IGlobalService.class).getApplication());
				if(null == securityGuardManager)return false;
				com.taobao.wireless.security.sdk.dynamicdatastore.IDynamicDataStoreComponent dynamicDataStoreComponent = securityGuardManager.getDynamicDataStoreComp();
				if(null == dynamicDataStoreComponent) return false;
				// 清空  WOPC 数据
				dynamicDataStoreComponent.removeString(cacheKey);
				return true;
			}
		}catch(Exception e){
			// Any exception is logged, and the method falls through to return false.
			Log.e(TAG,"clean security cache exception",e);
			e.printStackTrace();
		}
		return false;
	}
}
