/*
 * Tab container bound to the PHA container passed in; it adds no behavior to its abstract parent
 * beyond logging its creation time under a performance tag.
 */
package com.taobao.pha.tb.tabcontainer;

import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.tabcontainer.AbstractTabContainer;
import com.taobao.pha.core.utils.LogUtils;

public class DefaultTabContainer extends AbstractTabContainer {
	private final static String TAG = DefaultTabContainer.class.getSimpleName();

	public DefaultTabContainer(IPHAContainer phaContainer) {
		super(phaContainer);
		LogUtils.logi(TAG, "[Performance] Create DefaultTabContainer. \nCurrent time: " + System.currentTimeMillis());
	}
}
