/*
 * Holds a component name and a createView hook that returns null here; a subclass can override it
 * to build an AnimationContext.
 */
package com.lorradex.template;

import android.content.Context;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.layout.AnimationContext;

@VersionInfo(version = {0, 1, 906, 57})
public class ComponentRef {
	// 组件名
	public String name;

	public ComponentRef(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * 构造 View
	 * @param context 安卓上下文
	 */
	public AnimationContext createView(Context context) {
		return null;
	}
	
}
