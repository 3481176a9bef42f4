/*
 * Lets a sticky list item's view be moved out of the list and back. The wrapper's own item view is
 * a full-width FrameLayout holding the wrapped view. attachToLayout moves the wrapped view into
 * another layout while the frame keeps the row's height, and attachWrapped puts it back.
 */
package me.ele.viewcomponent;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class WrapperViewHolder extends RecyclerView.ViewHolder {

    private final RecyclerView.ViewHolder wrapped;

    static WrapperViewHolder wrap(RecyclerView.ViewHolder holder) {
        final FrameLayout overlay = new FrameLayout(holder.itemView.getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the frame sizes itself to
        // the wrapped view.
        overlay.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        overlay.addView(holder.itemView);
        return new WrapperViewHolder(overlay, holder);
    }

    private WrapperViewHolder(View itemView, RecyclerView.ViewHolder wrapped) {
        super(itemView);
        this.wrapped = wrapped;
    }

    RecyclerView.ViewHolder getWrapped() {
        return wrapped;
    }

    void attachToLayout(FrameLayout layout) {
        detachWrapped();
        layout.addView(wrapped.itemView);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // The frame is fixed to the wrapped view's current height, so the row keeps its space in
        // the list after its content leaves.
        layoutParams.height = wrapped.itemView.getHeight();
        itemView.setLayoutParams(layoutParams);
    }

    void attachWrapped() {
        detachWrapped();
        ((ViewGroup) itemView).addView(wrapped.itemView);
    }

    private void detachWrapped() {
        // A view can have only one parent, so it is removed from its current one before being
        // added elsewhere.
        final ViewGroup parent = (ViewGroup) wrapped.itemView.getParent();
        if (parent != null) {
            parent.removeView(wrapped.itemView);
        }
    }
}
