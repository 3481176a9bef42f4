/*
 * Abstract LinearLayout base for a guessed-keyword view that holds a FlowLayout container, a click
 * listener and a text-shortening helper, with subclasses supplying the page type. Each method
 * first asks AndroidInstantRuntime whether its string id is supported and, if so, returns the
 * IpChange dispatch result instead of running its own body.
 */
package me.ele.search.views.suggestion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.widget.FlowLayout;
import me.ele.search.biz.model.HotKeywordResponse;

public abstract class AbsSearchGuessView extends LinearLayout {
    private static transient IpChange $ipChange;
    protected static final int MAX_LINE_COUNT = 1;
    protected FlowLayout hotWordsContainer;
    protected ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, String str, int i, Object obj);
    }

    protected abstract String getPageType();

    /**
     * Without a dispatched replacement this base version returns null, so callers get no ViewGroup
     * unless a subclass overrides it.
     */
    protected ViewGroup updateUI(@NonNull HotKeywordResponse.Entity item, int position) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5827")) {
            return (ViewGroup) ipChange.ipc$dispatch("5827", new Object[]{this, item, Integer.valueOf(position)});
        }
        return null;
    }

    public AbsSearchGuessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5817")) {
            ipChange.ipc$dispatch("5817", new Object[]{this, listener});
            return;
        }
        // Replaces any previously set listener; passing null clears it.
        this.itemClickListener = listener;
    }

    protected static String shrinkText(String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5821")) {
            return (String) ipChange.ipc$dispatch("5821", new Object[]{text});
        } else if (text.length() > 9) {
            return text.substring(0, 9) + "...";
        } else {
            return text;
        }
    }
}
