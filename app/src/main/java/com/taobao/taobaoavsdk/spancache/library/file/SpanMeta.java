/*
 * Keeps one cached media item's fragments in start order, together with its total size, filled
 * size and status. parseFragment rebuilds the list from the "start,end" pairs that
 * fragmentToString writes, and it takes each limit from the next fragment's start. getFragment
 * finds the fragment whose start-to-limit range holds an offset, and it may split that fragment so
 * writing can begin there. SpanFileGroup calls it for both reads and writes, so either one can
 * change the list. hasData, getFragmentGapRange and getMaxCacheOffset walk the list to answer
 * questions about what is covered.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import java.util.LinkedList;
import java.util.List;

import me.ele.base.log.AppLogger;

public class SpanMeta {
	public final static int FRAGMENT_STEP = 2; // 切割的步长
	public final static int FRAGMENT_EXPECTED_SIZE = 2048 * 1024; // split fragment 切割的步长
	/**
	 * Free space above 3145728 bytes (2097152 + 1048576) makes splitFragmentReverseHead cut the
	 * fragment.
	 */
	public final static int FRAGMENT_EXPECTED_SPLIT_SIZE = FRAGMENT_EXPECTED_SIZE
			+ FRAGMENT_EXPECTED_SIZE / FRAGMENT_STEP; // split fragment 切割的时机
	/**
	 * An offset less than this far past a fragment's filled end extends that fragment instead of
	 * starting a new one at the offset.
	 */
	public final static int FRAGMENT_HEAD_MINIMUM_SIZE = (64 * 1024 * 1024); // 头部的最小limit

	public int mFileSize;
	/**
	 * Grows with each append. When it equals mFileSize, close marks the item complete.
	 */
	public int mValidSize;
	public String mKey;
	public int mVersionCode = CURR_VERSION_CODE;
	public long mLastStamp;

	public static int CURR_VERSION_CODE = 1;

	public SpanMetaStatus mStatus;
	public List<SpanFragment> mFragemntArray = new LinkedList<SpanFragment>();

	public void parseFragment(String fragments) {
		if (fragments == null || fragments.isEmpty()) {
			return;
		}

		// Reads the pairs in order, so "0,500,1000,1500" gives fragments 0-500 and 1000-1500. A
		// bad number empties the whole list.
		String[] array = fragments.split(",");
		try {
			for (int i = 0; i < array.length; i += 2) {
				SpanFragment fragment = new SpanFragment();
				fragment.mStart = Integer.valueOf(array[i]);
				fragment.mEnd = Integer.valueOf(array[i + 1]);
				this.mFragemntArray.add(fragment);
			}
		} catch (NumberFormatException e) {
			AppLogger.e("AVSDK", " SpanMeta parseFragment NumberFormatException " + e);
			this.mFragemntArray.clear();
		}

		if (this.mFragemntArray.size() == 0)
			return;

		SpanFragment fragment = this.mFragemntArray.get(this.mFragemntArray.size() - 1);
		// With mFileSize 2000 and the pairs above, the last fragment gets limit 2000 and the first
		// gets limit 1000.
		fragment.mLimit = mFileSize;

		int limit = fragment.mStart;

		for (int i = this.mFragemntArray.size() - 2; i >= 0; i--) {
			fragment = this.mFragemntArray.get(i);
			fragment.mLimit = limit;
			limit = fragment.mStart;
		}
	}

	public void initEmptyFragment() {
		this.mFragemntArray = new LinkedList<SpanFragment>();
		SpanFragment fragment = new SpanFragment();
		this.mFragemntArray.add(fragment);
	}

	public boolean isComplete() {
		return mStatus.isComplete();
	}

	/**
	 * Cuts the fragment at mediaOffset into a head that keeps the filled bytes below the offset
	 * and an empty fragment at the offset. If more than 2 MiB remain, an empty third fragment
	 * covers the rest. Fragment 0,1000 with limit 100M, cut at 80M, gives [0,1000,80M],
	 * [80M,80M,80M+2MiB] and [80M+2MiB, same, 100M].
	 */
	private SpanFragment splitFragmentNormal(SpanFragment fragment, int mediaOffset) {
		int idx = mFragemntArray.indexOf(fragment);
		SpanFragment fragment1 = new SpanFragment();
		fragment1.mStart = fragment.mStart;
		fragment1.mEnd = Math.min(fragment.mEnd, mediaOffset);
		fragment1.mLimit = mediaOffset;

		SpanFragment fragment2 = new SpanFragment();
		fragment2.mStart = mediaOffset;
		fragment2.mEnd = mediaOffset;
		if (fragment.mLimit - mediaOffset > FRAGMENT_EXPECTED_SIZE) {
			fragment2.mLimit = mediaOffset + FRAGMENT_EXPECTED_SIZE;
			SpanFragment fragment3 = new SpanFragment();
			fragment3.mStart = mediaOffset + FRAGMENT_EXPECTED_SIZE;
			fragment3.mEnd = mediaOffset + FRAGMENT_EXPECTED_SIZE;
			fragment3.mLimit = fragment.mLimit;
			mFragemntArray.add(idx, fragment3);
		} else {
			fragment2.mLimit = fragment.mLimit;
		}
		// Each insert at idx pushes the earlier ones right, so inserting the third, then the
		// second, then the first leaves them in start order ahead of the original, which is then
		// removed.
		mFragemntArray.add(idx, fragment2);
		mFragemntArray.add(idx, fragment1);
		mFragemntArray.remove(fragment);
		return fragment2;
	}

	/**
	 * When more than 3 MiB is free, the fragment is cut 2 MiB past its filled end. Fragment 0,1000
	 * with limit 10M becomes [0,1000,2098152] and an empty [2098152,2098152,10M]. The head is
	 * returned so writing continues at its end.
	 */
	private SpanFragment splitFragmentReverseHead(SpanFragment fragment) {
		int idx = mFragemntArray.indexOf(fragment);
		try {
			boolean needSplit = fragment.getFreeSpaceSize() > FRAGMENT_EXPECTED_SPLIT_SIZE;
			if (needSplit) {
				SpanFragment fragment1 = new SpanFragment();
				fragment1.mStart = fragment.mStart;
				fragment1.mEnd = fragment.mEnd;
				fragment1.mLimit = fragment.mEnd + SpanMeta.FRAGMENT_EXPECTED_SIZE;

				SpanFragment fragment2 = new SpanFragment();
				fragment2.mStart = fragment.mEnd + SpanMeta.FRAGMENT_EXPECTED_SIZE;
				fragment2.mEnd = fragment.mEnd + SpanMeta.FRAGMENT_EXPECTED_SIZE;
				fragment2.mLimit = fragment.mLimit;

				mFragemntArray.add(idx, fragment2);
				mFragemntArray.add(idx, fragment1);
				mFragemntArray.remove(fragment);
				return fragment1;
			}
		} catch (Exception e) {
			AppLogger.e("AVSDK", "SpanMeta splitFragmentReverseHead " + e);
			return null;
		}
		return fragment;
	}

	private void checkFragment(SpanFragment f) {
		if (f.mStart > f.mLimit || f.mEnd > f.mLimit || f.mStart > f.mEnd || f.mLimit > mFileSize) {
		}
	}

	private void checkFragmentArray() {
		if (mFragemntArray.size() > 0) {
			SpanFragment last = mFragemntArray.get(0);
			checkFragment(last);
			for (int i = 1; i < mFragemntArray.size(); i++) {
				SpanFragment f = mFragemntArray.get(i);
				checkFragment(f);
				if (f.mStart > last.mLimit) {
					break;
				}
				last = f;
			}
		}
	}

	private SpanFragment splitFragment(SpanFragment fragment, int mediaOffset) {
		SpanFragment splitFragment = fragment;
		// An offset outside the fragment's start-to-limit range gives null. An offset within 64
		// MiB of the filled end extends the head, and anything farther opens a new fragment at the
		// offset.
		if (mediaOffset >= fragment.mStart && mediaOffset < fragment.mLimit) {
			// 如果是从头部开始
			if (mediaOffset < (fragment.mEnd + FRAGMENT_HEAD_MINIMUM_SIZE)) {
				splitFragment = splitFragmentReverseHead(fragment);
			} else {
				splitFragment = splitFragmentNormal(fragment, mediaOffset);
			}
		} else {
			splitFragment = null;
		}

		return splitFragment;
	}

	public SpanFragment getFragment(int mediaOffset) {
		try {
			SpanFragment fragment = null;
			if (mFragemntArray.size() == 0) {
				initEmptyFragment();
				fragment = mFragemntArray.get(0);
				fragment = splitFragment(fragment, mediaOffset);
			} else {
				// The first fragment whose range holds the offset is split. If none holds it, or
				// an exception is thrown, the result is null.
				for (int i = 0; i < mFragemntArray.size(); i++) {
					SpanFragment candidate = mFragemntArray.get(i);
					if (mediaOffset >= candidate.mStart && mediaOffset < candidate.mLimit) {
						fragment = splitFragment(candidate, mediaOffset);
						break;
					}
				}
			}

			return fragment;
		} catch (Exception e) {
			AppLogger.e("AVSDK", "SpanMeta getFragment " + e);
			return null;
		}
	}

	public boolean getFragmentGapRange(int mediaOffset, int[] range) {
		SpanFragment fragment = getFragment(mediaOffset);
		int start = mFragemntArray.indexOf(fragment);
		boolean hasBlank = false;
		// From the fragment holding the offset onward, range gets the first unfilled span as [end,
		// limit].
		for (int i = start; i < mFragemntArray.size(); i++) {
			fragment = mFragemntArray.get(i);
			if (fragment != null && fragment.getFreeSpaceSize() > 0) {
				range[0] = fragment.mEnd;
				range[1] = fragment.mLimit;
				hasBlank = true;
				break;
			}
		}
		return hasBlank;
	}

	/**
	 * True when len bytes from startOffset are filled across fragments that touch end to start.
	 * With [0,500] and [500,900], hasData(100, 600) takes 400 bytes, then 400 more, and returns
	 * true. A gap stops the scan with false.
	 */
	public boolean hasData(int startOffset, int len) {
		long begin = -1;
		boolean calculated = false;
		long size = len;
		boolean result = false;
		try {
			for (int i = 0; i < mFragemntArray.size(); i++) {
				long start = mFragemntArray.get(i).mStart;
				long end = mFragemntArray.get(i).mEnd;
				if (calculated == false && startOffset >= start && startOffset < end) {
					long off = end - startOffset;
					if (off > size) {
						result = true;
						break;
					}
					calculated = true;
					begin = end;
					size -= off;
				} else {
					if (calculated == false) {
						continue;
					}
					long off = (start - begin);
					if (off == 0) {
						size -= (end - start);
						if (size <= 0) {
							result = true;
							break;
						}
						begin = end;
					} else {
						break;
					}
				}
			}

		} catch (NumberFormatException e) {
			AppLogger.e("AVSDK", "SpanMeta hasData error: " + e);
		}
		return result;
	}

	public void close() {
		// Any shortfall in written bytes leaves the status unchanged.
		if (this.mValidSize == this.mFileSize) {
			this.mStatus = SpanMetaStatus.COMPLETE;
		}
	}

	public String fragmentToString() {
		if (this.mFragemntArray.size() == 0)
			return "";
		// Writes pairs joined by commas, such as "0,500,1000,1500". An empty list gives an empty
		// string.
		StringBuilder sb = new StringBuilder();

		sb.append(this.mFragemntArray.get(0).toSaveString());
		for (int i = 1; i < this.mFragemntArray.size(); i++) {
			sb.append(",").append(this.mFragemntArray.get(i).toSaveString());
		}
		String s = sb.toString();
		int length = this.mFragemntArray.size();
		return s;
	}

	public int getMaxCacheOffset(int mediaOffset) {
		// Follows filled ranges that touch, so with [0,500] and [500,900] offset 100 becomes 500
		// and then 900.
		for (int i = 0; i < mFragemntArray.size(); i++) {
			SpanFragment fragment = mFragemntArray.get(i);
			if (fragment.mStart <= mediaOffset && fragment.mEnd > mediaOffset) {
				mediaOffset = fragment.mEnd;
			}
		}
		return mediaOffset;
	}

}
