/*
 * Computes a RecyclerView DiffUtil result between an old and a new card list, where two cards
 * match only if they are the same object instance. The adapter argument only decides whether each
 * comparison is logged, and the caller dispatches the returned result itself. Content equality is
 * overridden so that a matched card of type "tab" or one flagged for dirty render is reported as
 * changed and gets rebound.
 */
package me.ele.android.lmagex.utils;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.render.impl.RecyclerViewLayoutAdapter;

public class CardDiffUtils {

    /**
     * Both lists are read lazily by DiffUtil during calculateDiff, so they must not be modified
     * until this method returns.
     */
    public static DiffUtil.DiffResult calculateCardDiff(final Object adapter, final PageContext2 pageContext, final List<CardModel> oldCards, final List<CardModel> newCards) {
        DiffUtil.Callback callback = new DiffUtil.Callback() {

            @Override
            public int getOldListSize() {
                return oldCards.size();
            }

            @Override
            public int getNewListSize() {
                return newCards.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                // Reference identity, not equals(): a rebuilt CardModel with identical data counts
                // as a removal plus an insertion rather than a match.
                boolean isSameItem = oldCards.get(oldItemPosition) == newCards.get(newItemPosition);

                if (adapter instanceof RecyclerViewLayoutAdapter) {
                    MagexLogger.logWarn("LMagexDiffUtil", "CardViewRender diff areItemsTheSame isSameItem = " + isSameItem + ", tabIndex = " + pageContext.getPageState() + ", oldItemPosition = " + oldItemPosition + ", newItemPosition = " + newItemPosition);
                }

                return isSameItem;
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                // DiffUtil only asks about contents for pairs that already matched as items, so
                // under identity comparison this starts out true for every pair it sees.
                boolean isSameContent = oldCards.get(oldItemPosition) == newCards.get(newItemPosition);

                if (adapter instanceof RecyclerViewLayoutAdapter) {
                    MagexLogger.logWarn("LMagexDiffUtil", "CardViewRender diff areContentsTheSame isSameContent = " + isSameContent + ", tabIndex = " + pageContext.getPageState() + ", oldItemPosition = " + oldItemPosition + ", newItemPosition = " + newItemPosition);
                }

                // Returning false for an unchanged instance makes DiffUtil emit a change
                // notification for that position, so the adapter rebinds tab cards and dirty cards
                // even when nothing else differs.
                if (isSameContent) {

                    CardModel cardModel = newCards.get(newItemPosition);
                    if (TextUtils.equals(cardModel.getType(), "tab") ||
                            cardModel.isDirtyRender()) {
                        // tab类型或需要重新渲染的cardModel一律返回为false，直接进入刷新
                        return false;
                    }
                }

                return isSameContent;
            }
        };
        // Uses the default overload, which also detects moves; the work runs on the calling
        // thread.
        return DiffUtil.calculateDiff(callback);
    }

}
