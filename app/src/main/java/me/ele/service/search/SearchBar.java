/*
 * Contract for a search bar: state, margins, offsets, animation timing and child views, used by
 * SearchTransition for duration and interpolator.
 */
package me.ele.service.search;

import android.animation.TimeInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public interface SearchBar {

    /**
     * States run closed 0, opening 1, open 2, closing 3, passed to setState.
     */
    int STATE_CLOSED = 0;
    int STATE_OPENING = 1;
    int STATE_OPEN = 2;
    int STATE_CLOSING = 3;

    void setState(int state);

    void setDefaultMargin(int[] margins);

    void setEditorOffset(int x);

    void setSearchTextOffset(int x);

    int getDuration();

    TimeInterpolator getInterpolator();

    TextView getSearchTextView();

    ImageView getBackImageView();

    EditText getEditText();

    void updateEditorWidth(boolean b);

    void setBgBoundsOffset(int offset);

    void openSearch();

    void closeSearch();

    void clearFocus();

    void updateBgBounds();

    void updateFinalState();
}
