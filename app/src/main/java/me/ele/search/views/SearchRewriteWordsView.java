/*
 * Displays a notice built from the sc_search_recall string with the original and rewritten search
 * words, where the rewritten words are blue and tappable. Construction runs initView to set
 * padding, grey text and background once. Each call to update rebuilds the whole text, puts a
 * ClickableSpan and a colour span over the rewritten words, and enables LinkMovementMethod so taps
 * reach the span, which forwards them to the supplied OriginTextClickListener.
 */
package me.ele.search.views;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.utils.ScreenUtils;

public class SearchRewriteWordsView extends AppCompatTextView {

    /**
     * When AndroidInstantRuntime reports support for a method id, the guarded method forwards to
     * ipc$dispatch and skips its body.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(2138567690);
    }

    public SearchRewriteWordsView(Context context) {
        this(context, null);
    }

    public SearchRewriteWordsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRewriteWordsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30065")) {
            change.ipc$dispatch("30065", new Object[]{this});
            return;
        }
        int padding = ScreenUtils.dp2px(15);
        setPadding(padding, padding, padding, ScreenUtils.dp2px(10));
        setTextColor(0xff666666);
        // The one-argument setTextSize uses scaled-pixel units, so 13 follows the user's font
        // scale, unlike the dp padding above.
        setTextSize(13);
        setBackgroundColor(0xfff2f2f2);
    }

    public void update(String originWords, String newWords, final OriginTextClickListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30068")) {
            change.ipc$dispatch("30068", new Object[]{this, originWords, newWords,
                listener});
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String text = getResources().getString(R.string.sc_search_recall, originWords, newWords);
        ssb.append(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2125783529);
            }

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29853")) {
                    change.ipc$dispatch("29853", new Object[]{this, view});
                    return;
                }
                // A null listener is accepted; the tap then does nothing.
                if (listener != null) {
                    listener.onOriginTextClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "29863")) {
                    change.ipc$dispatch("29863", new Object[]{this, ds});
                    return;
                }
                // Only underlining is turned off, and the paint colour is left untouched, so the
                // separate ForegroundColorSpan sets the link colour.
                ds.setUnderlineText(false);
            }
        };
        // indexOf returns the first occurrence of newWords in the formatted text; for example, if
        // it starts at 12 and is 3 characters long, both spans cover 12 up to 15.
        // EXCLUSIVE_INCLUSIVE lets the spans grow over text inserted at their end but not at their
        // start.
        int index = text.indexOf(newWords);
        ssb.setSpan(clickableSpan, index, index + newWords.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(0xff3190e8), index, index + newWords.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        this.setText(ssb);
        //透明的点击背景色
        this.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod, the TextView does not route touches to the ClickableSpan;
        // the transparent highlight set above hides the pressed-state tint.
        this.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public interface OriginTextClickListener {
        void onOriginTextClick();
    }

}
