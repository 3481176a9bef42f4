package com.alibaba.doraemon.image.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * An simple class which defines the notion of kilo and mega bytes.
 */
public class ByteConstants {

	/** The number of bytes in a kilobyte. */
	public static final int KB = 1024;
	/** The number of bytes in a megabyte. */
	public static final int MB = 1024 * KB;

	static {
		ReportUtil.addClassCallTime(-86475448);
	}

	/**
	 * Private so the class is never instantiated and only serves its constants.
	 */
	private ByteConstants() {
	}
}
