/*
 * Abstract base for views that show search words. Subclasses fill the view from a
 * HotKeywordResponse and refresh history, and word clicks go to a WordsClickListener. Neither
 * protected field is assigned here, so subclasses or callers must set them.
 */
package me.ele.search.views.hotwords;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.request.SearchParams;
import me.ele.search.xsearch.predict.SrpPredictClickHelper;

public abstract class AbsSearchWordsView extends FrameLayout {
	protected WordsClickListener onWordsClickedListener;
	protected SearchHistoryView vHistoryView;

	public AbsSearchWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	/**
	 * action: 初始化数据
	 **/
	public abstract void updateUI(HotKeywordResponse hotKeywordResponse);

	/**
	 * action: 更新历史搜索数据
	 **/
	public abstract void updateHistory();

	/**
	 * action: 默认显示,历史搜索可见时刷新
	 **/
	public void showDefaultView() {
		// History is refreshed only when a history view exists and is currently visible. A hidden
		// or missing one is left alone.
		if (vHistoryView != null && vHistoryView.getVisibility() == VISIBLE) {
				vHistoryView.update();
		}
	}

	/**
	 * 用户点击引导词，或者历史搜索词
	 */
	public interface WordsClickListener {
		/**
		 * The two callbacks take the same arguments. Only the first marks the predict helper as
		 * non-null, while the second leaves its nullness unstated.
		 */
		void onSearchWordClickNonNull(String keyword, String showWord, int position, Map<String, Object> ext,
									  @Nullable SearchParams payloadSearchParams, @NonNull SrpPredictClickHelper helper);
		void onSearchWordClick(String keyword, String showWord, int position, Map<String, Object> ext,
							   @Nullable SearchParams payloadSearchParams, SrpPredictClickHelper helper);
	}
}
