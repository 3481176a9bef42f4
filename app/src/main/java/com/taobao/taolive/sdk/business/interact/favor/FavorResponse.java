/*
 * Holds the FavorDO payload of a favor response and overrides the base getData to return it as
 * that type.
 */
package com.taobao.taolive.sdk.business.interact.favor;

import com.taobao.taolive.sdk.adapter.network.NetBaseOutDo;
import com.taobao.taolive.sdk.model.interact.FavorDO;

public class FavorResponse extends NetBaseOutDo {
	private FavorDO data;

	@Override
	public FavorDO getData() {
		return data;
	}

	public void setData(FavorDO data) {
		this.data = data;
	}
}
