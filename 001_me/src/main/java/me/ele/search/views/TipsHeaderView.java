/*
 * Shows a keyword-correction tip above search results and reruns the search when the tip is
 * tapped. update stores the cell's tips and query string, then styles the title, attaches click
 * handlers and tags the view for exposure tracking. setTextStyle and the tracking methods read the
 * stored mTips and mQueryString, so update must set them first. A click goes through onTipsClick,
 * which asks the cell's SearchResultPage to research with the tip's rewrite type and then logs the
 * click. Click and exposure events share the parameter map built by getTrackInfo.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.SearchResponse;
import me.ele.search.cell.KeywordTipsCell;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.ReferUtils;
import me.ele.search.utils.SearchTrackUtils;

/**
 * 关键词错误纠错头部
 */
public class TipsHeaderView extends LinearLayout {
    private static transient IpChange $ipChange;
    /**
     * Search text from the last cell given to update; setTextStyle bolds and colours its first
     * occurrence in the tip.
     */
    private String mQueryString;
    /**
     * Tips of the last non-null cell; click handling and both tracking methods do nothing while it
     * is null.
     */
    private SearchResponse.KeywordSearchTips mTips;
    protected TextView vTitle;

    public TipsHeaderView(final Context context) {
        this(context, null);
    }

    public TipsHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsHeaderView(@NonNull Context context, AttributeSet attrs, int themeRes) {
        super(context, attrs, themeRes);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; orientation 1 is vertical and
        // gravity 16 centres children vertically.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(1);
        setGravity(16);
        // Inflation attaches the layout to this view, so it has to run before findViewById can
        // find the title.
        inflate(getContext(), R.layout.sc_keyword_tips_header, this);
        this.vTitle = (TextView) findViewById(R.id.sc_tips_title);
    }

    public void update(final KeywordTipsCell keywordTipsCell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6728")) {
            ipChange.ipc$dispatch("6728", new Object[]{this, keywordTipsCell});
        } else if (keywordTipsCell == null || keywordTipsCell.getTips() == null) {
            setVisibility(View.GONE);
        } else {
            this.mTips = keywordTipsCell.getTips();
            this.mQueryString = keywordTipsCell.getQueryStr();
            setTextStyle(keywordTipsCell);
            // Tips with rewrite type 5 get no click handlers here; every other type reruns the
            // search on a tap.
            if (!(this.mTips == null || this.mTips.getRewriteType() == 5)) {
                setOnClickListener(new OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "5518")) {
                            ipChange.ipc$dispatch("5518", new Object[]{this, v});
                            return;
                        }
                        TipsHeaderView.this.onTipsClick(v, keywordTipsCell);
                    }
                });
                // The title passes the header itself, not the title, so click tracking is tagged
                // on the header view, just as with the root listener, whose v is the header.
                this.vTitle.setOnClickListener(new OnClickListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "6642")) {
                            ipChange.ipc$dispatch("6642", new Object[]{this, v});
                            return;
                        }
                        TipsHeaderView.this.onTipsClick(TipsHeaderView.this, keywordTipsCell);
                    }
                });
            }
            // Exposure tagging runs for every non-null tip, rewrite type 5 included.
            trackExpo(this, keywordTipsCell);
        }
    }

    private void setTextStyle(KeywordTipsCell cell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6725")) {
            ipChange.ipc$dispatch("6725", new Object[]{this, cell});
            return;
        }
        this.vTitle.setMovementMethod(LinkMovementMethod.getInstance());
        String rawText = this.mTips.getTipsText();
        // The available width is the screen width minus 24dp. The text is cut to about two lines
        // before spans are placed, so span indices refer to the shortened string.
        String text = ellipsizeString(this.vTitle, rawText, ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(24.0f));
        SpannableString spannableString = new SpannableString(text);
        String keyword = this.mTips.getKeyword();
        if (StringUtils2.isNotEmpty(keyword)) {
            // Only the first occurrence is bolded; if ellipsizing cut off the keyword, indexOf
            // returns -1 and no span is added. Example: in "Showing results for pizza", "pizza" is
            // at index 20, so characters 20 to 25 are bolded.
            int index = text.indexOf(keyword);
            if (index >= 0) {
                spannableString.setSpan(new StyleSpan(1), index, keyword.length() + index, 0);
            }
        }
        int startIndex = text.indexOf(this.mQueryString);
        if (startIndex >= 0) {
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the bold and the theme colour cover exactly
            // the query characters; the keyword span above uses flag 0 instead.
            spannableString.setSpan(new StyleSpan(1), startIndex, this.mQueryString.length() + startIndex, 33);
            spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.sc_theme_color)), startIndex, this.mQueryString.length() + startIndex, 33);
        }
        this.vTitle.setText(spannableString);
    }

    private void onTipsClick(View view, KeywordTipsCell cell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6724")) {
            ipChange.ipc$dispatch("6724", new Object[]{this, view, cell});
        } else if (this.mTips != null) {
            if (!(cell == null || cell.getSearchLayout() == null)) {
                SearchResultPage searchPage = cell.getSearchLayout();
                if (searchPage != null) {
                    // The rewrite type comes from the cell's tips, not from mTips, so the cell
                    // captured by the listener decides which research runs.
                    searchPage.submitForResearch(cell.getTips().getRewriteType());
                }
            }
            trackClick(view, cell);
        }
    }

    private String ellipsizeString(TextView view, String str, final int maxWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6721")) {
            return (String) ipChange.ipc$dispatch("6721", new Object[]{this, view, str, Integer.valueOf(maxWidth)});
        }
        Paint textPaint = view.getPaint();
        // Text narrower than two full lines of maxWidth is returned as is. Example: with maxWidth
        // 300 px, a string measuring 550 px stays whole, while one measuring 650 px is split
        // below.
        if (textPaint.measureText(str) < maxWidth * 2) {
            return str;
        }
        List<String> textArr = new ArrayList();
        int consumed = 0;
        int lineStartPos = 0;
        // breakText with measureForwards fits as many characters as it can into maxWidth from
        // lineStartPos, so each entry of textArr is one line of text. consumed adds up the line
        // start positions, and the loop ends once that sum reaches the string length.
        while (consumed < str.length()) {
            consumed += lineStartPos;
            int lineEndPos = lineStartPos + textPaint.breakText(str, lineStartPos, str.length(), true, (float) maxWidth, null);
            textArr.add(str.substring(lineStartPos, lineEndPos));
            lineStartPos = lineEndPos;
        }
        // Only the first two lines are kept, and the second loses its last three characters to
        // "...". Example: lines "abcdefgh" and "ijklmnop" give "abcdefghijklm...".
        String subStr1 = (String) textArr.get(0);
        String subStr2String = (String) textArr.get(1);
        subStr2String = subStr2String.substring(0, subStr2String.length() - 3) + "...";
        return subStr1 + subStr2String;
    }

    private void trackClick(View view, KeywordTipsCell cell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6726")) {
            ipChange.ipc$dispatch("6726", new Object[]{this, view, cell});
        } else if (this.mTips != null && cell != null && view != null) {
            // Logs the click on Page_SearchResult with spm segments a2ogi, 11834799, Searchtips
            // and 1, the same segments the exposure tag uses.
            UTTrackerUtil.trackClick(view, "Page_SearchResult", "Button-Click_Searchtips", getTrackInfo(view, cell), new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6748")) {
                        return (String) ipChange.ipc$dispatch("6748", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6749")) {
                        return (String) ipChange.ipc$dispatch("6749", new Object[]{this});
                    }
                    return "11834799";
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6750")) {
                        return (String) ipChange.ipc$dispatch("6750", new Object[]{this});
                    }
                    return "Searchtips";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6751")) {
                        return (String) ipChange.ipc$dispatch("6751", new Object[]{this});
                    }
                    return String.valueOf(1);
                }
            });
        }
    }

    private void trackExpo(View view, KeywordTipsCell cell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6727")) {
            ipChange.ipc$dispatch("6727", new Object[]{this, view, cell});
        } else if (this.mTips != null && cell != null && view != null) {
            // Tags the view for a later exposure event instead of sending one now. getTrackInfo is
            // evaluated here, so the parameters reflect the state at the time of update.
            UTTrackerUtil.setExpoTag(view, "Exposure-Show_Searchtips", getTrackInfo(view, cell), new UTTrackerUtil.BaseSpmTrackable() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpma() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6653")) {
                        return (String) ipChange.ipc$dispatch("6653", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override
                public String getSpmb() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6660")) {
                        return (String) ipChange.ipc$dispatch("6660", new Object[]{this});
                    }
                    return "11834799";
                }

                @Override
                public String getSpmc() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6666")) {
                        return (String) ipChange.ipc$dispatch("6666", new Object[]{this});
                    }
                    return "Searchtips";
                }

                @Override
                public String getSpmd() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6672")) {
                        return (String) ipChange.ipc$dispatch("6672", new Object[]{this});
                    }
                    return String.valueOf(1);
                }
            });
        }
    }

    private HashMap<String, String> getTrackInfo(@NonNull View view, @NonNull KeywordTipsCell cell) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6723")) {
            return (HashMap) ipChange.ipc$dispatch("6723", new Object[]{this, view, cell});
        }
        // Insertion order settles key clashes. Extra params from SearchGlobal overwrite keyword
        // and refer if they reuse those keys, while rainbow, scenetype and tabTitle, put
        // afterwards, override any extra param with the same key.
        HashMap<String, String> hashMap = new HashMap();
        hashMap.put("keyword", SearchGlobal.getInstance(view.getContext()).getSubTrack());
        hashMap.put("refer", ReferUtils.getRefer(view.getContext()));
        hashMap.putAll(SearchGlobal.getInstance(view.getContext()).getExtraParams());
        hashMap.put("rainbow", SearchTrackUtils.getEncodedRainbowBuckets());
        // scenetype carries the tip's rewrite type as a decimal string; for example, 5 becomes
        // "5".
        hashMap.put("scenetype", "" + mTips.getRewriteType());
        hashMap.put("tabTitle", StringUtils2.nullToEmpty(cell.tabId));
        return hashMap;
    }
}
