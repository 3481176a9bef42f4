/*
 * Holds the reply to the sendUserAtmosphere call, and getData returns its payload as a plain
 * string.
 */
package com.taobao.taolive.sdk.business.sendmsg;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;

public class MtopTbliveLiveDetailSendUserAtmosphereResponse extends NetBaseOutDo{
	 private String data;

	@Override
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}


}
