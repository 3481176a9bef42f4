package me.ele.android.agent.core.cell;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Binds a list of Section cells to a container view of type T: cells before the list go into the
 * start container, cells after it into the end container, and each change to a section is
 * reported here so the container updates the matching positions.
 */
public interface CellContainer<T extends ViewGroup> {
    T getContainerView();

    void setContainerView(T view);

    void setStartCells(@NonNull LinearLayout container);

    void setEndCells(@NonNull LinearLayout container);

    void setSections(ArrayList<Section> sections);

    int getPositionOf(@NonNull Section section, int index);

    void refreshAll();

    void onSectionChanged(@NonNull Section section, int position);

    void onSectionRangeChanged(@NonNull Section section, int positionStart, int itemCount);

    void onSectionInserted(@NonNull Section section, int position);

    void onSectionRangeInserted(@NonNull Section section, int positionStart, int itemCount);

    void onSectionMoved(@NonNull Section section, int fromPosition, int toPosition);

    void onSectionRemoved(@NonNull Section section, int position);

    void onSectionRangeRemoved(@NonNull Section section, int positionStart, int itemCount);

    void scrollToSection(@NonNull Section section, int position);

    void scrollToSectionWithOffset(@NonNull Section section, int position, int offset);
}
