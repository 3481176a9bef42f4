/*
 * Shows the stored search-history words as items in a flow layout under a title, with a clear
 * button that asks for confirmation before removing all of them. update() rebuilds every item from
 * SearchHistory.getHistory(), hiding the whole view when there is nothing to show and making it
 * visible otherwise. Tapping an item hands the full, unshortened word to the registered
 * ItemClickListener; long-pressing reveals that item's delete icon, which removes the word from
 * SearchHistory and from the layout. Confirming the clear dialog empties SearchHistory and calls
 * update() again, so the view hides itself. Each method apart from the constructors, including the
 * listener callbacks, first offers its call to a set $ipChange handler and skips its own body when
 * one is present.
 */
package me.ele.shopping.ui.search.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ViewUtils2;
import me.ele.base.utils.ListUtils;
import me.ele.component.widget.FlowLayout;
import me.ele.shopping.R;
import me.ele.shopping.ui.search.SearchHistory;

public class SearchHistoryView extends LinearLayout {
    /**
     * Static hook read at the start of each method; when non-null, the call is forwarded to it
     * with the method signature and arguments and the local body is not run.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Holds one inflated item view per history word; update() empties and refills it, and a delete
     * tap removes a single item from it.
     */
    private FlowLayout hotWordsContainer;
    private LayoutInflater layoutInflater;
    /**
     * Receives taps on history words; while null, taps on items do nothing.
     */
    private ItemClickListener itemClickListener;
    private ImageView clearButton;
    private TextView title;

    static {
        ReportUtil.addClassCallTime(1278222597);
    }

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so init runs exactly once for every instance whichever
     * constructor is used.
     */
    public SearchHistoryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
            return;
        }
        setOrientation(VERTICAL);
        layoutInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this view and the
        // findViewById calls below can find them.
        layoutInflater.inflate(R.layout.sp_view_hot_words, this, true);
        hotWordsContainer = (FlowLayout) findViewById(R.id.flow_container);
        clearButton = (ImageView) findViewById(R.id.iv_clear_history_word);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("历史搜索");
        // Forced visible whatever the layout's default is, because this view offers clearing
        // through it.
        clearButton.setVisibility(VISIBLE);

        // Enlarges the clear icon's tappable area by 12dp converted to pixels.
        me.ele.base.utils.ViewUtils.expandTouchArea(clearButton, DensityUtils.dp2px(12.0f));

        clearButton.setOnClickListener(new OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // The dialog is shown first; the click report below does not wait for the user's
                // choice.
                showClearDataDialog();
                // Reports the tap with id 368; the cast requires this view to have been created
                // with an Activity context, otherwise it throws.
                TrackUtils2.trackClick((Activity) getContext(), 368);
            }
        });
    }

    public void update() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("update.()V", new Object[]{this});
            return;
        }
        // Old items are removed first so repeated calls do not duplicate words.
        hotWordsContainer.removeAllViews();
        List<String> historys = null;
        // A failed read is only logged; historys stays null and the check below treats it like no
        // history.
        try {
            historys = SearchHistory.getHistory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ListUtils.isNotEmpty(historys)) {
            for (int i = 0, length = historys.size(); i < length; i++) {
                // Declared final so each listener below captures its own entry; the full word, not
                // the shortened display text, is what gets reported and deleted.
                final String word = historys.get(i);
                // Inflated with the container as parent but not attached, so layout params come
                // from the container while addView below does the attaching.
                final ViewGroup itemView = (ViewGroup) LayoutInflater.from(getContext())
                        .inflate(R.layout.sp_search_words_history_item, hotWordsContainer, false);
                final TextView textView = (TextView) itemView.findViewById(R.id.search_word);
                final ImageView deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
                me.ele.base.utils.ViewUtils.expandTouchArea(deleteView, 10);
                // Only the displayed text is shortened; the listeners keep using word.
                textView.setText(shrinkText(word));
                hotWordsContainer.addView(itemView);
                textView.setOnClickListener(new OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, word);
                        }
                    }
                });

                textView.setOnLongClickListener(new OnLongClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public boolean onLongClick(View v) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            return (Boolean) change.ipc$dispatch("onLongClick.(Landroid/view/View;)Z",
                                    new Object[]{this, v});
                        }
                        // Returning true consumes the long press, so the tap listener does not
                        // also fire for it.
                        deleteView.setVisibility(VISIBLE);
                        return true;
                    }
                });

                deleteView.setOnClickListener(new OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View v) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                            return;
                        }
                        // The word is removed from storage before its view is removed from the
                        // layout.
                        SearchHistory.removeHistory(word);
                        hotWordsContainer.removeView(itemView);
                        // 清空整个搜索历史内容时隐藏搜索历史布局
                        if (hotWordsContainer.getChildCount() == 0) {
                            // Same GONE state update() uses when no history is available.
                            setVisibility(GONE);
                        }
                    }
                });
            }
            // Reached only after at least one item was added.
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 缩短显示历史词条
     */
    private static String shrinkText(String s) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (String) change.ipc$dispatch("shrinkText.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{s});
        }
        String result;
        // Lengths count Java chars, so a 12-char word becomes its first 9 chars plus "..." (12
        // chars shown), while a word of 9 chars or fewer is returned unchanged.
        if (s.length() > 9) {
            result = s.substring(0, 9) + "...";
        } else {
            result = s;
        }
        return result;
    }

    /**
     * 显示清空历史记录对话框
     */
    private void showClearDataDialog() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("showClearDataDialog.()V", new Object[]{this});
            return;
        }
        // Confirming clears all history and refreshes; cancelling changes no data and only reports
        // a click.
        StableAlertDialogBuilder builder = new StableAlertDialogBuilder(getContext());
        builder.setContent("确认删除全部历史记录?")
                .setPositiveText("删除")
                .setNegativeText("取消")
                .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onClick.(Lcom/afollestad/materialdialogs/MaterialDialog;Lcom/afollestad/materialdialogs/DialogAction;)V",
                                    new Object[]{this, dialog, which});
                            return;
                        }
                        // Cleared before update() so the rebuild reads an empty list and hides
                        // this view.
                        SearchHistory.clearHistory();
                        update();
                        // Reports the confirmed clear with id 369, using the same Activity cast as
                        // the clear button.
                        TrackUtils2.trackClick((Activity) getContext(), 369);
                    }
                })
                .setNegativeCallback(new MaterialDialog.SingleButtonCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onClick.(Lcom/afollestad/materialdialogs/MaterialDialog;Lcom/afollestad/materialdialogs/DialogAction;)V",
                                    new Object[]{this, dialog, which});
                            return;
                        }
                        // Cancel only reports id 370; the stored history stays as it was.
                        TrackUtils2.trackClick((Activity) getContext(), 370);
                    }
                }).buildAndShow();
    }

    /**
     * 设置搜索词点击事件监听器
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setOnItemClickListener.(Lme/ele/shopping/ui/search/views/SearchHistoryView$a;)V",
                    new Object[]{this, listener});
            return;
        }
        // Replaces any earlier listener; the field is read at tap time, so it may be set before or
        // after update().
        this.itemClickListener = listener;
    }

    /**
     * Callback for a tapped history item, given the tapped text view and the complete stored word.
     */
    public interface ItemClickListener {
        void onItemClick(View view, String searchWord);
    }

}
