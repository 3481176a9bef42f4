package me.ele.android.agent.core.cell;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Binds a list of CellAdapter cells to a container view of type T.
 */
public interface CellContainer<T extends ViewGroup> extends FooterAttachable, HeaderAttachable, Refreshable, CellChangeListener, LegacyCellChangeListener {
    int getPositionOf(@NonNull CellAdapter section, int index);

    T getView();

    void setView(T view);

    void setCells(ArrayList<CellAdapter> cells);
}
