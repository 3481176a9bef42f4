package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A RecyclerView that lets its subclasses act around each layout pass, and helpers that reach
 * the holder a RecyclerView keeps in a child's LayoutParams. It sits in RecyclerView's package
 * because those members are package-private there.
 */
public class RecyclerViewExt extends RecyclerView {

    public RecyclerViewExt(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewExt(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewExt(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void dispatchLayout() {
        dispatchLayoutBefore();
        super.dispatchLayout();
        dispatchLayoutAfter();
    }

    /** Runs before each layout dispatch. */
    protected void dispatchLayoutBefore() {
    }

    /** Runs after each layout dispatch. */
    protected void dispatchLayoutAfter() {
    }

    /**
     * Ties a view made outside the adapter to its holder and view type, the way the RecyclerView
     * does for the views it creates, so a view cache can hand the view back for that type.
     */
    public static void bindViewHolder(@NonNull View itemView, @NonNull ViewHolder holder, int viewType) {
        holder.mItemViewType = viewType;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        LayoutParams rvLp;
        if (lp == null) {
            rvLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (lp instanceof LayoutParams) {
            rvLp = (LayoutParams) lp;
        } else {
            rvLp = new LayoutParams(lp);
        }
        rvLp.mViewHolder = holder;
        itemView.setLayoutParams(rvLp);
    }

    /** The holder a RecyclerView keeps for the child that has these LayoutParams, or null. */
    @Nullable
    public static ViewHolder inspectViewHolder(@Nullable LayoutParams layoutParams) {
        return layoutParams == null ? null : layoutParams.mViewHolder;
    }
}
