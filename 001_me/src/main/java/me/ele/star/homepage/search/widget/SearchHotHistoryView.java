/*
 * Builds the search page panel that shows two groups of tappable word chips, hot words and past
 * searches, each held in a FlexboxLayout inflated from one layout. Callers bind data through
 * setHotWordData and setHistoryData; both reuse the chips already in the flexbox by position,
 * create missing ones and trim the extras, so repeated binding does not pile up views. A chip tap
 * logs tracking events and then either hands the keyword to the OnSearchListener, opens a shop
 * list screen or opens a stored URL. Keyword and history taps are gated by the static
 * MVPSearchFragment.loadingInProgress flag, which a gated tap sets to true. The clear button asks
 * for confirmation before wiping stored history.
 */
package me.ele.star.homepage.search.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.SpmTracker;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.CustomDialog;
import me.ele.star.homepage.R;
import me.ele.star.homepage.activity.DishStoreActivity;
import me.ele.star.homepage.fragment.ShopListFragment;
import me.ele.star.homepage.fragment.mvp.presenter.SearchPresenter;
import me.ele.star.homepage.fragment.searchFragment.MVPSearchFragment;
import me.ele.star.homepage.model.HotWordSuggestModel;
import me.ele.star.homepage.model.SearchModel.SearchHistoryItemModel;
import me.ele.star.homepage.search.controller.SearchHistory;
import me.ele.base.utils.TrackUtils;

/**
 * Vertical container whose child views all come from the inflated layout; the fields below are
 * only non-null after init has run from a constructor.
 */
public class SearchHotHistoryView extends LinearLayout {

    public LinearLayout mHotSearchLayout;
    public LinearLayout mHistory;
    public RelativeLayout mHistoryClear;
    public TextView mHotSearchTv;
    public FlexboxLayout fblHotSearch;
    public FlexboxLayout fblHistory;
    public Context mContext;
    /**
     * Last hot-word result passed to setHotWordData, kept as given.
     */
    public HotWordSuggestModel.Result mModel;
    /**
     * Receives keywords from hot-word and history taps; while it is null, those taps still set the
     * loading flag but start no search.
     */
    public OnSearchListener onSearchListener;

    /**
     * Only VISIBLE and GONE are acted on; any other value, such as INVISIBLE, leaves the hot-word
     * section unchanged.
     */
    public void setHotSearchVisibility(int visibility) {

        if (visibility == VISIBLE) {
            mHotSearchLayout.setVisibility(VISIBLE);
        } else if (visibility == GONE) {
            mHotSearchLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles both the history header layout and its chip flexbox together; values other than
     * VISIBLE and GONE are ignored.
     */
    public void setHistoryVisibility(int visibility) {

        if (visibility == VISIBLE) {
            mHistory.setVisibility(VISIBLE);
            fblHistory.setVisibility(VISIBLE);
        } else if (visibility == GONE) {
            mHistory.setVisibility(View.GONE);
            fblHistory.setVisibility(View.GONE);
        }
    }

    public SearchHotHistoryView(Context context) {
        super(context);
        init(context);
    }

    public SearchHotHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates into this view itself, so the findViewById lookups below search the freshly
        // inflated children.
        inflate(context, R.layout.starhomepage_search_hot_history_layout, this);
        mHotSearchLayout = (LinearLayout) findViewById(R.id.hot_search_lay);
        mHotSearchTv = (TextView) findViewById(R.id.hot_search_tv);
        fblHotSearch = (FlexboxLayout) findViewById(R.id.fbl_hot_search);

        mHistory = (LinearLayout) findViewById(R.id.search_history_layout);
        fblHistory = (FlexboxLayout) findViewById(R.id.fbl_history);
        mHistoryClear = (RelativeLayout) findViewById(R.id.search_history_clear);

        // The clear button opens a two-button confirmation dialog; only the left button deletes,
        // and the right one just closes it.
        mHistoryClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final Bundle bundle = CustomDialog.getDefaultParams();
                bundle.putString("infoText", "您确定删除全部历史记录？");
                bundle.putString("leftText", "删除");
                bundle.putString("rightText", "取消");
                bundle.putBoolean("leftBlue", true);
                bundle.putBoolean("rightBlue", true);
                final CustomDialog dialog = new CustomDialog(mContext, bundle);
                dialog.attach(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the stored history, hides the header and drops every history chip
                        // so the panel matches the emptied store.
                        SearchHistory.clearHistory(mContext);
                        mHistory.setVisibility(View.GONE);
                        fblHistory.removeAllViews();
                        dialog.dismiss();
                    }
                }, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * 外部数据绑定
     */
    public boolean setHotWordData(HotWordSuggestModel dataModel) {
        // dataModel.result is dereferenced directly, so a model without a result throws here.
        // Returns true when at least one of the two lists has content and the section is shown.
        mModel = dataModel.result;
        ArrayList<HotWordSuggestModel.HotWordScene> hotWordScenes = dataModel.result.getHotword_scene();
        ArrayList<HotWordSuggestModel.HotWordSuggest> hotWordSuggests = dataModel.result.getHotword_suggest();

        if (Utils.hasContent(hotWordScenes) || Utils.hasContent(hotWordSuggests)) {
            setHotSearchVisibility(View.VISIBLE);
            setHotWord(hotWordScenes, hotWordSuggests);
            return true;
        } else {
            setHotSearchVisibility(View.GONE);
            return false;
        }
    }

    /**
     * 热词
     */
    private void setHotWord(ArrayList<HotWordSuggestModel.HotWordScene> hotWordScenes, ArrayList<HotWordSuggestModel.HotWordSuggest> hotWordSuggests) {
        // Shared slot counter across both loops: suggest words fill flexbox positions first and
        // scene words continue after them, so one flexbox holds both kinds. It only advances when
        // a chip is actually bound.
        int index = 0;

        // 推荐词
        if (Utils.hasContent(hotWordSuggests)) {
            for (final HotWordSuggestModel.HotWordSuggest hotWordSuggest : hotWordSuggests) {
                // Entries with an empty word are skipped without using a slot.
                if (TextUtils.isEmpty(hotWordSuggest.getWord())) {
                    continue;
                }

                TextView tv = null;
                // A missing child at this slot means the flexbox holds fewer chips than needed, so
                // a new one is appended; since slots are filled in order, appending lands exactly
                // at index.
                if (fblHotSearch.getChildAt(index) == null) {
                    // 创建新的hot item view
                    tv = createItemTextView();
                    fblHotSearch.addView(tv);
                } else if (fblHotSearch.getChildAt(index) instanceof TextView) {
                    // 获取到的childview是热词item view
                    tv = (TextView) fblHotSearch.getChildAt(index);
                }

                // tv stays null when the child at this slot is not a TextView; index then does not
                // advance, so later words retry the same slot and are skipped too.
                if (tv != null) {
                    final String word = hotWordSuggest.getWord();
                    // The tag is set to an empty string rather than null when the suggest entry
                    // has no type.
                    String type = (Utils.isEmpty(hotWordSuggest.getType())) ? "" : hotWordSuggest.getType();
                    tv.setText(hotWordSuggest.getWord());
                    tv.setTag(type);
                    final String position = String.valueOf(index);

                    // word was checked non-empty at the loop top, so the listener is always
                    // attached here; a reused chip's old listener is replaced.
                    if (!TextUtils.isEmpty(word)) {
                        tv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("keyword", word);
                                TrackUtils.onEvent(v, 104998, params);

                                Map<String, String> apmMap = new HashMap<>();
                                apmMap.put("search_keyword", TextUtils.isEmpty(word) ? "" : word);
                                SpmTracker.trackClick(v, "click_hot", apmMap, new SpmTracker.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "hot";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "0";
                                    }
                                });

                                // Tracking runs before the search, so the click is logged even
                                // when the loading flag makes onHotWordSuggestClick do nothing.
                                onHotWordSuggestClick(word);
                            }
                        });
                    }
                    index++;
                }
            }
        }

        // 场景词
        if (Utils.hasContent(hotWordScenes)) {
            for (final HotWordSuggestModel.HotWordScene hotWordScene : hotWordScenes) {
                // Scene words need both a word and a classify id, because the id is what the tap
                // passes on to the shop list screen.
                if (TextUtils.isEmpty(hotWordScene.getWord()) || TextUtils.isEmpty(hotWordScene.getClassify_id())) {
                    continue;
                }

                TextView tv = null;
                if (fblHotSearch.getChildAt(index) == null) {
                    tv = createItemTextView();
                    fblHotSearch.addView(tv);
                } else if (fblHotSearch.getChildAt(index) instanceof TextView) {
                    tv = (TextView) fblHotSearch.getChildAt(index);
                }
                if (tv != null) {
                    tv.setText(hotWordScene.getWord());
                    tv.setTag(hotWordScene.getType());
                    final String classifyId = hotWordScene.getClassify_id();
                    final String word = hotWordScene.getWord();
                    if (!TextUtils.isEmpty(classifyId) && !TextUtils.isEmpty(word)) {
                        tv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 点击热词跳转到商铺

                                Map<String, String> params = new HashMap<String, String>();
                                params.put("keyword", word);
                                TrackUtils.onEvent(v, 104998, params);

                                Map<String, String> apmMap = new HashMap<>();
                                apmMap.put("search_keyword", TextUtils.isEmpty(word) ? "" : word);
                                SpmTracker.trackClick(v, "click_hot", apmMap, new SpmTracker.SpmProvider() {
                                    @Override
                                    public String getSpmc() {
                                        return "hot";
                                    }

                                    @Override
                                    public String getSpmd() {
                                        return "0";
                                    }
                                });

                                Bundle bundle = new Bundle();
                                bundle.putString("Classify_1_Id", classifyId);
                                bundle.putString("navi_title", word);
                                // mContext is cast to Activity, so this view must be created with
                                // an Activity context or the tap throws ClassCastException.
                                DishStoreActivity.launch((Activity) mContext, ShopListFragment.class, bundle);
                            }
                        });
                    }
                    index++;
                }
            }
        }

        // 释放可能存在的冗余热词item view
        int count = fblHotSearch.getChildCount();
        if (count > index) {
            for (int i = count - 1; i >= index; i--) {
                View view = fblHotSearch.getChildAt(i);
                if (view != null) {
                    fblHotSearch.removeView(view);
                }
            }
        }
    }

    /**
     * Acts only when no search load is marked in progress; it sets the shared static flag first so
     * repeated taps start no second search.
     */
    private void onHotWordSuggestClick(String word) {
        if (!MVPSearchFragment.loadingInProgress) {
            MVPSearchFragment.loadingInProgress = true;
            if (onSearchListener != null) {
                onSearchListener.onSearch(word);
            }
        }
    }

    /**
     * Builds one chip: 12sp single-line text capped at 156dp wide with an ellipsis, 12dp side
     * padding, 33dp fixed height, and 5dp side and 13dp top margins inside the flexbox. Sizes pass
     * through dip2px.
     */
    private TextView createItemTextView() {
        TextView tv = new TextView(mContext);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(12);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setBackgroundResource(R.drawable.starhomepage_search_history_tab_bgd);
        tv.setMaxLines(1);
        tv.setMaxWidth(Utils.dip2px(mContext, 156));
        tv.setEllipsize(TextUtils.TruncateAt.END);
        int hotPadding = Utils.dip2px(mContext, 12);
        ViewCompat.setPaddingRelative(tv, hotPadding, 0, hotPadding, 0);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, Utils.dip2px(mContext, 33));
        int hotMargin = Utils.dip2px(mContext, 5);
        layoutParams.setMargins(hotMargin, Utils.dip2px(mContext, 13), hotMargin, 0);
        tv.setLayoutParams(layoutParams);
        return tv;
    }

    /**
     * 历史记录绑定
     */
    public void setHistoryData(List<SearchHistoryItemModel> nsList, final SearchPresenter presenter) {
        int index = 0;
        for (final SearchHistoryItemModel item : nsList) {
            if (TextUtils.isEmpty(item.getName())) {
                continue;
            }

            TextView tv = null;
            if (fblHistory.getChildAt(index) == null) {
                tv = createItemTextView();
                fblHistory.addView(tv);
            } else if (fblHistory.getChildAt(index) instanceof TextView) {
                tv = (TextView) fblHistory.getChildAt(index);
            }
            if (tv != null) {
                tv.setText(item.getName());
                tv.setTag(item.getId());
                final String position = String.valueOf(index);
                // The listener captures this item and the presenter, so a reused chip always acts
                // on its latest binding.
                tv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onHistoryItemClick(v, item, presenter);
                    }
                });
                index++;
            }
        }

        // 释放可能存在的冗余历史item view
        int count = fblHistory.getChildCount();
        // Trims history chips beyond the ones just bound, from the last child down, as for hot
        // words.
        if (count > index) {
            for (int i = count - 1; i >= index; i--) {
                View view = fblHistory.getChildAt(i);
                if (view != null) {
                    fblHistory.removeView(view);
                }
            }
        }
    }

    /**
     * Picks one of two paths: an item with no shop id or no URL is searched again as a keyword,
     * while an item with both opens its URL directly.
     */
    private void onHistoryItemClick(View v, SearchHistoryItemModel model, final SearchPresenter presenter) {
        if (!MVPSearchFragment.loadingInProgress) {
            // The flag is set before the item is validated, so an invalid item leaves it true on
            // return.
            MVPSearchFragment.loadingInProgress = true;
            if (model == null || TextUtils.isEmpty(model.getName())) {
                return;
            }

            if (TextUtils.isEmpty(model.getShopId()) || TextUtils.isEmpty(model.getBdwmURL())) {
                // Without a listener this path does nothing further, including no tracking and no
                // history save.
                if (onSearchListener != null) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("keyword", model.getName());
                    TrackUtils.onEvent(v, 104999, params);
                    Map<String, String> apmMap = new HashMap<>();
                    apmMap.put("search_keyword", model.getName());
                    SpmTracker.trackClick(v, "click_history", apmMap, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "history";
                        }

                        @Override
                        public String getSpmd() {
                            return "0";
                        }
                    });
                    // The entry is saved without a URL, so it re-enters history as a plain
                    // keyword.
                    saveHistory(model.getName(), null);
                    onSearchListener.onSearch(model.getName());
                }
            } else {
                String shopId = model.getShopId();
                Map<String, String> params = new HashMap<String, String>();
                params.put("keyword", model.getName());
                params.put("restaurant_id", shopId);
                TrackUtils.onEvent(v, 104999, params);
                final Map<String, String> apmMap = new HashMap<String, String>();
                apmMap.put("search_keyword", model.getName());
                apmMap.put("restaurant_id", shopId);
                SpmTracker.trackClick(v, "click_history", apmMap, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "history";
                    }

                    @Override
                    public String getSpmd() {
                        return "0";
                    }
                });
                // Opens the stored URL with the view's own context, then re-saves the entry with
                // that same URL.
                WebRouter.openUrl(model.getBdwmURL(), getContext());
                saveHistory(model.getName(), model.getBdwmURL());
                // The presenter is told of the opened history item half a second later, posted on
                // the history flexbox's queue; a null presenter is skipped.
                fblHistory.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            presenter.onHistoryOpened();
                        }
                    }
                }, 500);
            }
        }
    }


    public LinearLayout getmHotSearch() {
        return this.mHotSearchLayout;
    }

    public LinearLayout getmHistory() {
        return this.mHistory;
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.onSearchListener = listener;
    }

    /**
     * Does nothing without a context. An entry whose text is already in history is removed and
     * added again, so it goes where addHistory puts new entries and carries the latest URL instead
     * of appearing twice.
     */
    private void saveHistory(String text, String url) {
        if (mContext == null) {
            return;
        }
        ArrayList<String> historyArray = SearchHistory.getHistory(mContext);
        // A null history list is treated as empty, and the entry is simply added.
        if (historyArray == null) {
            SearchHistory.addHistory(mContext, text, url);
        } else {
            if (!SearchHistory.containsHistory(text, historyArray)) {
                // 历史中不存在
                SearchHistory.addHistory(mContext, text, url);
            } else if (SearchHistory.containsHistory(text, historyArray)) {
                // 历史中存在 : 历史中已存在
                SearchHistory.removeHistory(mContext, text);
                SearchHistory.addHistory(mContext, text, url);
            }
        }
    }

    /**
     * 用于调用热词列表逻辑
     */
    public interface OnSearchListener {
        /**
         * Called with the keyword from a tapped hot word or a keyword-only history item.
         */
        void onSearch(String search);
    }


}
