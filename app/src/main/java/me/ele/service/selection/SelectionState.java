/*
 * A mutable holder for a selected flag and an optional id; the two are set separately, so the flag
 * can be true while the id is still null.
 */
package me.ele.service.selection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SelectionState {

    private boolean selected;

    @Nullable
    private String selectedId;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Nullable
    public String getSelectedId() {
        return selectedId;
    }

    /**
     * Marked non-null, and no method here clears the id once it is set.
     */
    public void setSelectedId(@NonNull String selectedId) {
        this.selectedId = selectedId;
    }
}
