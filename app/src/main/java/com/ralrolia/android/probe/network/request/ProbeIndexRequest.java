/*
 * Uses the CDN fetch unchanged and returns the checked body text as is. Its empty onFail means
 * callers see a failure only as a null result.
 */
package com.ralrolia.android.probe.network.request;

public class ProbeIndexRequest extends BaseCdnRequest<String>{

	public ProbeIndexRequest(String mUrl, String mMD5) {
		super(mUrl, mMD5);
	}

	@Override
	protected void onFail(BaseRequest<String> request, int code, String message) {
		
	}

	@Override
	protected String parseResContent(String resContent) {
		if(resContent == null){
			resContent = "";
		}
		return resContent;
	}

}
