package me.ele.android.agent.core.cell;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Supplies holders and binds data for positions 0 to getCount2() - 1 of this adapter.
 */
public interface CellAdapter<VH extends CellAdapter.CellViewHolder> {

    void bindViewHolder(VH holder, int position);

    /**
     * Returns the cell id at the given position.
     *
     * @param position
     * @return
     */
    String getCellId(int position);

    /**
     * Returns the cell type at the given position, which is passed to {@link #createViewHolder(String, ViewGroup)}.
     *
     * @param position
     * @return
     */
    String getCellType(int position);

    /**
     * @param type     The view type returned by {@link #getCellType(int)}.
     * @param parent
     * @return
     */
    @NonNull
    VH createViewHolder(String type, ViewGroup parent);

    /**
     * LinearLayoutCellManager loops over positions up to this bound. Zero means the cell adds no
     * views.
     */
    int getCount2();

    class CellViewHolder {
        View view;//root view

        boolean dirty = false;//用于标识数据是否需要更新

        public CellViewHolder(View view) {
            this.view = view;
        }

        /**
         * Returns this so calls can be chained.
         */
        public CellViewHolder setView(View view) {
            this.view = view;
            return this;
        }

        public View getView() {
            return view;
        }

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }
    }
}
