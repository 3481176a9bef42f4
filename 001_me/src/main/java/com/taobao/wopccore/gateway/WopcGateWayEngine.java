/*
 * Decides synchronously whether a detected API call may run and whether the user must be asked to
 * authorize it. onAuthInternal reads the license name from the detector, then tries in turn a
 * global off switch, default license tables, the per-app license list cached in LicenseListCache,
 * and finally a blocking network fetch of that list whose usable results are cached for later
 * calls. Every denial returns one shared static AuthResult whose error fields are rewritten on
 * each use; a failed fetch gets a fresh one.
 */
package com.taobao.wopccore.gateway;

import android.text.TextUtils;

import com.taobao.wopccore.auth.model.LicenseList;
import com.taobao.wopccore.auth.request.SyncGetLicenseList4WindmillClient;
import com.taobao.wopccore.auth.request.SyncGetLicenseListClient;
import com.taobao.wopccore.common.ApiType;
import com.taobao.wopccore.common.WopcError.ErrorType;
import com.taobao.wopccore.core.BaseAuthContext;
import com.taobao.wopccore.core.BaseDetector;
import com.taobao.wopccore.core.DefaultLicense;
import com.taobao.wopccore.core.H5DefaultLicense;
import com.taobao.wopccore.core.LicenseListCache;
import com.taobao.wopccore.network.CommonResponse;
import com.taobao.wopccore.utils.CommonUtils;
import com.taobao.wopccore.utils.LogUtils;
import com.taobao.wopccore.utils.SwitchUtils;
import com.taobao.wopccore.utils.TidaAdapterUtils;

@SuppressWarnings("rawtypes")
public class WopcGateWayEngine {
	
	public static class AuthResult{
		/**
		 * Source of the checked call; null in the shared failure result.
		 */
		public BaseDetector detector;
		
		/**
		 * 是否权限验证成功
		 */
		public boolean success;
		
		/**
		 * 是否需要用户授权
		 */
		public boolean needUserAuth;
		/**
		 * 错误码，会有授权失败的的错误码，也会有授权请求失败的错误码。
		 */
		public String errorCode;
		
		/**
		 * 错误信息
		 */
		public String errorMsg;
		
		public AuthResult(BaseDetector<?> detector, boolean success, boolean needUserAuth){
			this.detector = detector;
			this.success = success;
			this.needUserAuth = needUserAuth;
		}
	}
	
	/**
	 * Its detector is null and its error fields hold whatever the most recent denial wrote.
	 */
	private static AuthResult mFailResult = new AuthResult(null, false, false);
	
	public static AuthResult onAuthInternal(DefaultLicense defaultLicenses, BaseDetector detector,
			BaseAuthContext context){
		// Uses the "common" scene, which selects the standard license-list client rather than the
		// windmill one.
		return onAuthInternal("common", defaultLicenses, detector, context);
	}
	
	/**
	 * 接口鉴权网关。本方法会执行同步鉴权请求。
	 * @param scene 鉴权场景
	 * @param defaultLicenses 默认权限配置
	 * @param detector 鉴权源
	 * @param context 鉴权上下文
	 * @return AuthResult
	 */
	public static AuthResult onAuthInternal(String scene,DefaultLicense defaultLicenses, BaseDetector detector,
			BaseAuthContext context){
		// Stored on the context before any check, so it is set even when the call is denied.
		String action = detector.getLicense(context);
		context.license = action;
        // try to commit auth event
        String appKey = context.getAppKey();
        String url = context.getUrl();
        CommonUtils.commitEvent("entrance", appKey, url, "action=" + action);
		// When the switch reports auth closed, every call passes without a prompt, though the
		// entrance event is still recorded.
		if(SwitchUtils.closeAuth()){
		    return new AuthResult(detector, true, false);
		}else if(TextUtils.isEmpty(action)){
			mFailResult.errorCode = ErrorType.UNSUPPORTED_API.errorCode;
			mFailResult.errorMsg = ErrorType.UNSUPPORTED_API.errorMsg;
			LogUtils.d("[WopcAuthEngine]", detector.getClass().getSimpleName()  + " " + ErrorType.UNSUPPORTED_API.toJson().toJSONString());
			return mFailResult;
		}else{
			// JS bridge calls always use the H5 default table, whatever table the caller passed.
			if(context.apiType == ApiType.JSBRIDGE){
				defaultLicenses = H5DefaultLicense.getInstance();
			}
			
			// A name in the default table passes without an app key or network request.
			if(defaultLicenses!= null && defaultLicenses.containsLicense(action)){
				return new AuthResult(detector, true, defaultLicenses.needUserAuth(action));
			}else{
				String location = context.getDomain();
				// Without an app key no license list can be looked up, so the call fails as an
				// init error.
				if(TextUtils.isEmpty(appKey)){
					mFailResult.errorCode = ErrorType.INIT_FAIL.errorCode; 
					mFailResult.errorMsg = ErrorType.INIT_FAIL.errorMsg;
					LogUtils.d("[WopcAuthEngine]", action + " " + ErrorType.INIT_FAIL.toJson().toJSONString());
					return mFailResult;
				}else{
					//先尝试从缓存中鉴权
					if(LicenseListCache.containsLicenseList(appKey)){
						LicenseList licenseList = LicenseListCache.get(appKey);
						context.officialApp = licenseList.isOfficial();
						if(licenseList.isOfficial()){
							return new AuthResult(detector, true, false);
						}else{
							// Licenses are grouped by API type, so the context's type is mapped to
							// the key the list uses.
							String _apiType = TidaAdapterUtils.getApiType(context.apiType);
							if(licenseList.containsLicense(_apiType, action)){
								return new AuthResult(detector, true, licenseList.needShowAuthDialog(_apiType, action));
							}else{
                                CommonUtils.commitEvent("permission_deny", appKey, url, "action=" + action);
                                mFailResult.errorCode = ErrorType.NO_LICENSE.errorCode;
								mFailResult.errorMsg = ErrorType.NO_LICENSE.errorMsg;
								LogUtils.d("[WopcAuthEngine]", "appKey: " + appKey + " >>> " + action + " " + ErrorType.NO_LICENSE.toJson().toJSONString());
								return mFailResult;
							}
						}
					}else{
					    String _apiType = TidaAdapterUtils.getApiType(context.apiType);
						CommonResponse response;
						// Blocks the calling thread until the response arrives; the windmill scene
						// uses its own client with the same parameters.
						if("windmill".equals(scene)){
							response = new SyncGetLicenseList4WindmillClient(
									new SyncGetLicenseListClient.GetLicenseListParams(appKey, location)
									).execute();	
						}else{
							response = new SyncGetLicenseListClient(
									new SyncGetLicenseListClient.GetLicenseListParams(appKey, location)
									).execute();							
						}
						if(response != null && response.success){
							CommonUtils.moniterSuccess("authentication_mtop", "appKey=" + appKey, "url="+ url);
							LicenseList licenseList = (LicenseList) response.data;
							if(licenseList != null){
								if(licenseList.isOfficial()){ // 自己的APPKey，放行
									LicenseListCache.add(appKey, licenseList);
									return new AuthResult(detector, true, false);
								}else{
									// An empty non-official list is not cached, so the next check
									// for this app key fetches again.
									if(licenseList.isEmpty()){
										CommonUtils.commitEvent("permission_deny", appKey, url, "action=" + action);
										mFailResult.errorCode = ErrorType.NO_LICENSE.errorCode;
										mFailResult.errorMsg = ErrorType.NO_LICENSE.errorMsg;
										LogUtils.d("[WopcAuthEngine]", "appKey: " + appKey + " >>> " + action + " " + ErrorType.NO_LICENSE.toJson().toJSONString());
										return mFailResult;
									}else{
										// Cached before the action is checked, so later actions
										// for this app key are decided from the cache even when
										// this one is denied.
										LicenseListCache.add(appKey, licenseList);
										if(licenseList.containsLicense(_apiType, action)){
											return new AuthResult(detector, true, licenseList.needShowAuthDialog(_apiType, action));
										}else{
											CommonUtils.commitEvent("permission_deny", appKey, url, "action=" + action);
											mFailResult.errorCode = ErrorType.NO_LICENSE.errorCode;
											mFailResult.errorMsg = ErrorType.NO_LICENSE.errorMsg;
											LogUtils.d("[WopcAuthEngine]", "appKey: " + appKey + " >>> " + action + " " + ErrorType.NO_LICENSE.toJson().toJSONString());
											return mFailResult;
										}
									}
								}
							}else{
								// A successful response carrying no list counts as having no
								// license.
								CommonUtils.commitEvent("permission_deny", appKey, url, "action=" + action);
								mFailResult.errorCode = ErrorType.NO_LICENSE.errorCode;
								mFailResult.errorMsg = ErrorType.NO_LICENSE.errorMsg;
								LogUtils.d("[WopcAuthEngine]", "appKey: " + appKey + " >>> " + action + " " + ErrorType.NO_LICENSE.toJson().toJSONString());
								return mFailResult;
							}
						}else{
							// A null response falls back to the network error; otherwise the
							// server's code and message are passed on. Nothing is cached, so the
							// next check retries the fetch.
							String errorCode = response != null?response.errorCode:ErrorType.LICENSE_NET_ERROR.errorCode;
							String errorMsg = response != null?response.errorMsg:ErrorType.LICENSE_NET_ERROR.errorMsg;
							CommonUtils.moniterFail("authentication_mtop", errorCode, errorMsg, "appKey=" + appKey, "url="+ url);
							LogUtils.d("[WopcAuthEngine]", "appKey: " + appKey + " >>> JsAPIService error");
							// A new result, so these error fields are not overwritten by later
							// checks.
							AuthResult result = new AuthResult(detector, false, false);
							result.errorCode = errorCode;
							result.errorMsg = errorMsg;
							return result;
						}
					}
				}
			}
		}
	}
	
}
