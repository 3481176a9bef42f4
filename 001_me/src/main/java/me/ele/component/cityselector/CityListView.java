package me.ele.component.cityselector;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderDecoration;

import java.util.List;

/**
 * City list with sticky letter headers. It can scroll a section so the item sits just below the
 * header.
 */
public class CityListView extends RecyclerView {
    private CityAdapter adapter;
    private LinearLayoutManager layoutManager;

    private boolean pendingScroll;
    private int pendingPosition;
    private int headerOffset;

    private final static float HEADER_HEIGHT_DP = 35;

    public CityListView(Context context) {
        super(context);
        init();
    }

    public CityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CityListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        adapter = new CityAdapter();
        // This must come before setAdapter, because RecyclerView rejects a stable-id change once
        // the adapter has observers.
        adapter.setHasStableIds(true);
        setAdapter(adapter);
        addItemDecoration(new StickyHeaderDecoration(adapter));

        // Sticky header height in pixels. Every jump subtracts it so the target item is not hidden
        // under the header.
        headerOffset = DensityUtils.dp2px(getContext(), HEADER_HEIGHT_DP);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs once, after a far jump from scrollToSection, and then clears the flag.
                if (pendingScroll) {
                    pendingScroll = false;
                    int localPosition = pendingPosition - layoutManager.findFirstVisibleItemPosition();
                    // The child index is relative to the first visible item. Skip the adjustment
                    // when the target is not laid out.
                    if (0 <= localPosition && localPosition < getChildCount()) {
                        int childTop = getChildAt(localPosition).getTop();
                        // For example, a child top of 200px and a header of 70px give a scroll of
                        // 130px down.
                        int scrolledY = childTop - headerOffset;
                        scrollBy(0, scrolledY);
                    }
                }
            }
        });
    }


    public void setCitySelectListener(CitySelector.CitySelectListener listener) {
        adapter.setCitySelectListener(listener);
    }

    public void setIsLocating(boolean isLocating) {
        adapter.setIsLocating(isLocating);
    }


    public void setCurrentCity(City2 city) {
        adapter.setCurrentCity(city);
    }

    public void setData(List<City2> dataList) {
        adapter.setData(dataList);
    }


    /**
     * Scrolls so that the item at the given position sits right below the sticky header.
     *
     * @param sectionIndex adapter position to scroll to
     */
    public void scrollToSection(int sectionIndex) {
        int firstPos = layoutManager.findFirstVisibleItemPosition();
        int lastPos = layoutManager.findLastVisibleItemPosition();

        if (sectionIndex <= firstPos) {
            // if section is on viewport before, just scroll RecyclerView
            scrollToPosition(sectionIndex);
        } else if (sectionIndex <= lastPos) {
            // if section is on viewport, scroll by the offset of its view below the header
            View sectionView = getChildAt(sectionIndex - firstPos);
            int sectionTop = sectionView.getTop();
            int scrolledY = sectionTop - headerOffset;
            scrollBy(0, scrolledY);
        } else {
            // if section is after viewport, only call RecyclerView's scrollToPosition() to arrive destination in an instant
            scrollToPosition(sectionIndex);
            // then the OnScrollListener moves the item below the header on the next scroll callback
            pendingPosition = sectionIndex;
            pendingScroll = true;
        }

    }

    /**
     * Returns the first adapter position whose index letter equals firstLetter, or -1 when none
     * does. firstLetter must not be null.
     */
    public int indexOfCity(String firstLetter) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            String letter = adapter.getIndexLetter(i);
            if (firstLetter.equals(letter)) {
                return i;
            }
        }
        return -1;
    }

}
