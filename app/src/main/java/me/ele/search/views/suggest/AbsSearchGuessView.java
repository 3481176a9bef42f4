/*
 * Base for a one-line-by-default flow of guess words that subclasses fill through updateUI() and
 * label with a page type. It stores one listener that receives the tapped view, a type string and
 * an index. It also offers a helper that shortens long words.
 */
package me.ele.search.views.suggest;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import me.ele.component.widget.FlowLayout;

public abstract class AbsSearchGuessView extends LinearLayout {
    public ItemClickListener itemClickListener;
    public static final int MAX_LINE_COUNT = 1;
    @BindView(2131493769)
    public FlowLayout hotWordsContainer;

    /**
     * Keeps at most 9 characters and appends "..." when longer. "abcdefghijkl" becomes
     * "abcdefghi...", while a 9-character word is returned unchanged. A null input throws on
     * length().
     */
    public static String shrinkText(String inputS) {
        final int max_len = 9;
        String outputS = inputS;

        if (inputS.length() > max_len) {
            outputS = inputS.substring(0, max_len) + "...";
        }
        return outputS;
    }

    public AbsSearchGuessView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract ViewGroup updateUI(String rankId, String keyword, int maxLine);

    public abstract String getPageType();

    public void setOnItemClickListener(AbsSearchGuessView.ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface ItemClickListener {
        void onItemClick(View view, String type, int index);
    }
}
