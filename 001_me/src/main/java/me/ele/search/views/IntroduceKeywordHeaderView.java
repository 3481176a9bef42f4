/*
 * Shows up to two rows of suggested search keywords under a title, sets exposure tracking while
 * filling the rows, and logs a click event when a keyword is tapped. update fills the TextView
 * children of two prebuilt rows from the item's keyword list, tags each with its 1-based position
 * and registers this view as their click listener. The item's query string and sequence are kept
 * in fields that expo and onClick read later, so update must run first for their parameters to
 * hold this item's values. Both events use spmc "SearchHotWord" and the sequence plus one as spmd.
 */
package me.ele.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.search.GuideTrackHelper;
import me.ele.search.items.IntroduceKeywordItem;
import me.ele.search.utils.EMViewHolder2;
import me.ele.search.utils.RainbowHelper;

public class IntroduceKeywordHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * When AndroidInstantRuntime.support accepts this field for a method's id, that method
     * forwards to ipc$dispatch instead of running its body.
     */
    private static transient IpChange $ipChange;

    /**
     * Query from the last update; sent as search_keyword, with an empty string in its place when
     * missing.
     */
    private String mQueryString;
    protected LinearLayout sc_keyword_line1;
    protected LinearLayout sc_keyword_line2;
    protected TextView sc_keyword_title;
    /**
     * Sequence from the last update; the tracking providers read it on each call and report it
     * plus one, so sequence 0 becomes spmd "1".
     */
    private int mSequence;

    static {
        ReportUtil.addClassCallTime(-1215903812);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public IntroduceKeywordHeaderView(Context context) {
        this(context, null);
    }

    public IntroduceKeywordHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroduceKeywordHeaderView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Full width, wrapped height, vertical, with children centered vertically.
        setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        setOrientation(1);
        setGravity(16);
        inflate(getContext(), R.layout.sc_introduce_keyword_header, this);
        this.sc_keyword_line1 = (LinearLayout) findViewById(R.id.sc_keyword_line1);
        this.sc_keyword_line2 = (LinearLayout) findViewById(R.id.sc_keyword_line2);
        this.sc_keyword_title = (TextView) findViewById(R.id.sc_keyword_title);
    }

    /**
     * A null item or an empty keyword list changes nothing, so the rows from an earlier bind stay
     * as they were. The title is replaced only when the item's title is not empty.
     */
    public void update(IntroduceKeywordItem item) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29926")) {
            change.ipc$dispatch("29926", new Object[]{this, item});
        } else if (item != null) {
            List<String> keywords = item.getKeywords();
            if (!CollectionUtils.isEmpty(keywords)) {
                if (StringUtils2.isNotEmpty(item.getTitle())) {
                    this.sc_keyword_title.setText(item.getTitle());
                }
                this.mSequence = item.getSequence();
                this.mQueryString = item.getQueryString();
                // First line shows keywords 1-4, second line keywords 5-8; tags hold the 1-based index
                if (keywords.size() >= 4) {
                    // Child i of the first row gets keyword i and tag i+1; a list of four to seven
                    // keywords shows this row and hides the second.
                    for (int i = 0; i < this.sc_keyword_line1.getChildCount(); i++) {
                        ((TextView) this.sc_keyword_line1.getChildAt(i)).setText(keywords.get(i));
                        this.sc_keyword_line1.getChildAt(i).setTag(Integer.valueOf(i + 1));
                        this.sc_keyword_line1.getChildAt(i).setOnClickListener(this);
                        expo(this.sc_keyword_line1.getChildAt(i));
                    }
                    this.sc_keyword_line1.setVisibility(0);
                } else {
                    // With fewer than four keywords both rows end up hidden, because the second
                    // row needs at least eight.
                    this.sc_keyword_line1.setVisibility(8);
                }
                // Eight or more keywords fill the second row starting at list index 4, with tags
                // from 5 upward, and the method returns; for any smaller list the second row is
                // hidden.
                if (keywords.size() >= 8) {
                    for (int j = 0; j < this.sc_keyword_line2.getChildCount(); j++) {
                        ((TextView) this.sc_keyword_line2.getChildAt(j)).setText(keywords.get(j + 4));
                        this.sc_keyword_line2.getChildAt(j).setTag(Integer.valueOf(j + 5));
                        this.sc_keyword_line2.getChildAt(j).setOnClickListener(this);
                        expo(this.sc_keyword_line2.getChildAt(j));
                    }
                    this.sc_keyword_line2.setVisibility(0);
                    return;
                }
                this.sc_keyword_line2.setVisibility(8);
            }
        }
    }

    /**
     * Builds the tracking parameters from the stored query string and sequence, with a guideTrack
     * value from GuideTrackHelper for this context and a rainbow value from RainbowHelper, and
     * registers them with setExpoTag on this header view.
     */
    private void expo(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29897")) {
            change.ipc$dispatch("29897", new Object[]{this, view});
            return;
        }
        Map utParams = new HashMap();
        utParams.put("search_keyword", StringUtils2.isNotEmpty(this.mQueryString) ? this.mQueryString : "");
        utParams.put("guideTrack", GuideTrackHelper.getInstance(getContext()).getGuideTrack());
        utParams.put("channel", "app");
        utParams.put("rainbow", RainbowHelper.getRainbow());
        UTTrackerUtil.setExpoTag(this, "Exposure-Show_SearchHotWord", (Map<String, String>) utParams, new UTTrackerUtil.SpmProvider() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-252457655);
                ReportUtil.addClassCallTime(974942724);
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29861")) {
                    return (String) change.ipc$dispatch("29861", new Object[]{this});
                }
                return "SearchHotWord";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29867")) {
                    return (String) change.ipc$dispatch("29867", new Object[]{this});
                }
                return String.valueOf(IntroduceKeywordHeaderView.this.mSequence + 1);
            }
        });
    }

    /**
     * Only TextView clicks are tracked. The title is the tapped keyword's text and index is its
     * tag, so the third keyword in the first row is sent as index "3"; String.valueOf turns a
     * missing tag into "null".
     */
    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29908")) {
            change.ipc$dispatch("29908", new Object[]{this, v});
        } else if (v instanceof TextView) {
            final String title = ((TextView) v).getText().toString();
            Map utParams = new HashMap();
            utParams.put("search_keyword", StringUtils2.isNotEmpty(this.mQueryString) ? this.mQueryString : "");
            utParams.put("title", title);
            utParams.put("index", String.valueOf(v.getTag()));
            utParams.put("guideTrack", GuideTrackHelper.getInstance(getContext()).getGuideTrack());
            utParams.put("channel", "app");
            utParams.put("rainbow", RainbowHelper.getRainbow());
            UTTrackerUtil.trackClick(v, "Button-Click_SearchHotWord", (Map<String, String>) utParams, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-252457654);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29881")) {
                        return (String) change.ipc$dispatch("29881", new Object[]{this});
                    }
                    return "SearchHotWord";
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "29885")) {
                        return (String) change.ipc$dispatch("29885", new Object[]{this});
                    }
                    return String.valueOf(IntroduceKeywordHeaderView.this.mSequence + 1);
                }
            });
        }
    }

    public static class IntroduceKeywordViewHolder extends EMViewHolder2<IntroduceKeywordItem> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-114589149);
        }

        private IntroduceKeywordViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each holder gets a new header view of its own; bind passes the item straight to update.
         */
        public static EMViewHolder2 create(Context context) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30158")) {
                return (EMViewHolder2) change.ipc$dispatch("30158", new Object[]{context});
            }
            return new IntroduceKeywordViewHolder(new IntroduceKeywordHeaderView(context));
        }

        @Override
        public void bind(IntroduceKeywordItem t) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30149")) {
                change.ipc$dispatch("30149", new Object[]{this, t});
            } else {
                ((IntroduceKeywordHeaderView) this.itemView).update(t);
            }
        }
    }
}
