package com.taobao.android;

/**
 * The navigation service that AliNavServiceFetcher looks up, by default the class
 * com.taobao.android.AliNavServiceImp when the app holds one.
 */
public interface AliNavServiceInterface {
}
