/*
 * Reads first and last visible or completely visible adapter positions from a RecyclerView.
 * LinearLayoutManager and its subclasses are handled directly. StaggeredGridLayoutManager's
 * per-span arrays are reduced to one value: the minimum for first positions, the maximum for last
 * ones. Any other layout manager yields -1. findLastVisibleItem combines the two visible-position
 * lookups to fetch the last visible child view, and PlayOneVideoHelper walks visible cards with
 * the same positions.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Recycler util
 */
public class RecyclerViewPositionUtil {

	static {
		ReportUtil.addClassCallTime(1816625672);
	}

	private static transient IpChange $ipChange;

	/**
	 * The child index is the last visible position minus the first, so first 4 and last 7 return
	 * child 3. If either lookup returns -1, the result is null. Despite the local variable names,
	 * these are the partially visible positions, not the completely visible ones.
	 */
	public static View findLastVisibleItem(RecyclerView recyclerView) {
		final IpChange $ipChange = RecyclerViewPositionUtil.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "41782")) {
			return ((View) $ipChange.ipc$dispatch("41782", new Object[]{recyclerView}));
		}
		final int firstCompletelyVisibleItemPosition = RecyclerViewPositionUtil.findFirstVisibleItemPosition
				(recyclerView);
		final int lastCompleteVisibleItemPosition = RecyclerViewPositionUtil
				.findLastVisibleItemPosition(recyclerView);
		if (firstCompletelyVisibleItemPosition == -1 || lastCompleteVisibleItemPosition == -1) {
			return null;
		}
		return recyclerView
				.getLayoutManager()
				.getChildAt(lastCompleteVisibleItemPosition -
						firstCompletelyVisibleItemPosition);
	}

	/**
	 * 获取即将显示或已经显示的第一个item的position
	 *
	 * @param recyclerView recyclerView
	 * @return position
	 */
	public static int findFirstVisibleItemPosition(RecyclerView recyclerView) {
		final IpChange $ipChange = RecyclerViewPositionUtil.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "41777")) {
			return ((Integer) $ipChange.ipc$dispatch("41777", new Object[]{recyclerView})).intValue();
		}
		// A null list gives -1 rather than throwing.
		if (recyclerView == null) {
			return -1;
		}
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
		}
		if (layoutManager instanceof StaggeredGridLayoutManager) {
			// Takes the minimum across spans, so spans [6, 5] give 5. A span reporting -1 also
			// wins, so [3, -1] gives -1.
			int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
			int minPos = Integer.MAX_VALUE;
			int[] array;
			for (int length2 = (array = positions).length, i = 0; i < length2; ++i) {
				int position = array[i];
				if (position < minPos) {
					minPos = position;
				}
			}
			return minPos;
		}
		return -1;
	}

	/**
	 * 获取第一个完全显示的item的position
	 *
	 * @param recyclerView recyclerView
	 * @return position
	 */
	public static int findFirstCompletelyVisibleItemPosition(RecyclerView recyclerView) {
		final IpChange $ipChange = RecyclerViewPositionUtil.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "41772")) {
			return ((Integer) $ipChange.ipc$dispatch("41772", new Object[]{recyclerView})).intValue();
		}
		if (recyclerView == null) {
			return -1;
		}
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
		}
		if (layoutManager instanceof StaggeredGridLayoutManager) {
			// Same minimum reduction, applied to each span's first fully visible position.
			int[] positions = ((StaggeredGridLayoutManager) layoutManager)
					.findFirstCompletelyVisibleItemPositions(null);
			int minPos = Integer.MAX_VALUE;
			int[] array;
			for (int length = (array = positions).length, i = 0; i < length; ++i) {
				int position = array[i];
				if (position < minPos) {
					minPos = position;
				}
			}
			return minPos;
		}
		return -1;
	}

	/**
	 * 获取即将显示或已经显示的最后一个item的position
	 *
	 * @param recyclerView recyclerView
	 * @return position
	 */
	public static int findLastVisibleItemPosition(RecyclerView recyclerView) {
		final IpChange $ipChange = RecyclerViewPositionUtil.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "41788")) {
			return ((Integer) $ipChange.ipc$dispatch("41788", new Object[]{recyclerView})).intValue();
		}
		// recyclerView must be non-null here, since it is dereferenced without a check.
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
		}
		if (layoutManager instanceof StaggeredGridLayoutManager) {
			int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
			// Takes the maximum across spans, starting from -1 so that spans all reporting -1 give
			// -1; spans [7, 8] give 8.
			int maxPos = -1;
			int[] array;
			for (int length = (array = positions).length, i = 0; i < length; ++i) {
				int position = array[i];
				if (position > maxPos) {
					maxPos = position;
				}
			}
			return maxPos;
		}
		return -1;
	}

	/**
	 * 获取最后一个完全显示的item的position
	 */
	public static int findLastCompleteVisibleItemPosition(RecyclerView recyclerView) {
		final IpChange $ipChange = RecyclerViewPositionUtil.$ipChange;
		if (AndroidInstantRuntime.support($ipChange, "41780")) {
			return ((Integer) $ipChange.ipc$dispatch("41780", new Object[]{recyclerView})).intValue();
		}
		// Same precondition as findLastVisibleItemPosition: recyclerView must be non-null.
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
		}
		if (layoutManager instanceof StaggeredGridLayoutManager) {
			int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions
					(null);
			// Maximum over each span's last fully visible position, or -1 when no span reports
			// one.
			int maxPos = -1;
			int[] array;
			for (int length = (array = positions).length, i = 0; i < length; ++i) {
				int position = array[i];
				if (position > maxPos) {
					maxPos = position;
				}
			}
			return maxPos;
		}
		return -1;
	}
}
