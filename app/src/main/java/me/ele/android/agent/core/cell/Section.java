package me.ele.android.agent.core.cell;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Describes content of a Section: {@link #getCount2} items for given adapter.
 */
public interface Section<VH extends Section.Holder> {

    /**
     * Get the count of items in child list
     */
    int getCount2();

    /**
     * Get item view type for position
     */
    String getItemType(int pos);

    /**
     * Get item key for position
     */
    String getItemKey(int pos);

    /**
     * Create view holder for given type
     */
    @NonNull
    VH createViewHolder(String type, ViewGroup parent);

    /**
     * Bind holder to data with position
     */
    void bindViewHolder(VH holder, int position);

    class Holder {
        /**
         * Only stored here; nothing in this class changes it.
         */
        boolean attached = false;
        View view;

        public Holder(View v) {
            view = v;
        }

        public Holder setView(View view) {
            this.view = view;
            return this;
        }

        public View getView() {
            return view;
        }

        public boolean isAttached() {
            return attached;
        }

        public void setAttached(boolean attached) {
            this.attached = attached;
        }

        /**
         * Marks that the holder's data needs an update; only stored here, like attached.
         */
        boolean dirty = false;

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }
    }
    /** A Holder that names its view the item view, as the cell and section callers do. */
    class ViewHolder2 extends Holder {
        public ViewHolder2(View itemView) {
            super(itemView);
        }

        public ViewHolder2 setItemView(View itemView) {
            setView(itemView);
            return this;
        }

        public View getItemView() {
            return getView();
        }
    }
}
