/*
 * One range of the media, with bytes filled from mStart up to mEnd and room up to mLimit, where
 * the next fragment starts or the media ends.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

public class SpanFragment {
	public int mStart = 0;
	public int mEnd = 0;
	public int mLimit = 0;
	
	public int getFreeSpaceSize() {
		return mLimit - mEnd;
	}
	
	@Override
	public synchronized String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("SpanFragemnt").append(":");
		stringBuffer.append("limit=").append(mLimit).append(",");
		stringBuffer.append("start=").append(mStart).append(",");
		stringBuffer.append("end=").append(mEnd);
		return stringBuffer.toString();
	}
	
	/**
	 * Only start and end are saved; parseFragment rebuilds the limits from them.
	 */
	public String toSaveString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(mStart).append(",");
		stringBuffer.append(mEnd);
		return stringBuffer.toString();
	}
}
