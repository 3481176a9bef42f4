package me.ele.application.ui.address.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.R;
import me.ele.application.event.CityEvent;
import me.ele.application.ui.address.adapter.CityListRepository;
import me.ele.application.ui.address.animation.LocatingAnimator;
import me.ele.base.EventBusWrapper;
import me.ele.base.ut.ParamsBuilder;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils2;
import me.ele.base.utils.ScreenUtil2;

/**
 * City list with sticky section headers. Position 0 is the head view holding the current city and
 * the relocate control; city rows follow it.
 */
public class CityListView extends RecyclerView implements View.OnClickListener {
    private CityAdapter adapter;
    private City currentCity;
    private boolean isMove;
    private int scrollTarget;
    private LinearLayoutManager layoutManager;
    private int scrollOffset;
    private TextView relocateText, currentAddressText;
    private LocatingAnimator.AnimatorHandle animatorWrapper;
    private static final int HEADER_HEIGHT = 35;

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
        // This must come before setAdapter. RecyclerView rejects a change to stable ids once the
        // adapter has observers.
        adapter.setHasStableIds(true);
        setAdapter(adapter);
        addItemDecoration(new StickyHeaderDecoration(adapter));
        // The header height in pixels. A section jumped to is scrolled to this offset so the
        // sticky header does not cover its first row.
        scrollOffset = ScreenUtil2.dpToPx(HEADER_HEIGHT);
        addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // finish a fast scroll whose target was not yet laid out
                if (isMove) {
                    isMove = false;
                    // Children are in adapter order, so the target's child index is its position
                    // minus the first visible one. It is only usable if the target is now laid
                    // out.
                    int n = scrollTarget - layoutManager.findFirstVisibleItemPosition();
                    if (n >= 0 && n < getChildCount()) {
                        int top = getChildAt(n).getTop() - scrollOffset;
                        scrollBy(0, top);
                    }
                }
            }
        });
    }

    public void setCitySelectListener(CitySelector.CitySelectListener selectListener) {
        adapter.setSelectListener(selectListener);
    }

    /**
     * Does nothing until the adapter has a head view. The animator is only created once
     * current_address_text is found.
     */
    public void setIsLocating(boolean isLocating) {
        View headView = adapter.getHeadView();
        if (headView == null) {
            return;
        }
        relocateText = (TextView) ViewUtils2.cast(headView.findViewById(R.id.relocate_text));
        currentAddressText = (TextView) ViewUtils2.cast(headView.findViewById(R.id.current_address_text));
        if (currentAddressText != null) {
            currentAddressText.setEnabled(!isLocating);
            initAnimator(currentAddressText);
        }
        if (isLocating) {
            relocateText.setEnabled(false);
            LocatingAnimator.start(animatorWrapper);
        } else {
            relocateText.setEnabled(true);
            LocatingAnimator.stop(animatorWrapper);
        }
    }

    public void setCurrentCity(City city) {
        // The animation stops even when there is no head view yet.
        LocatingAnimator.stop(animatorWrapper);
        View headView = adapter.getHeadView();
        if (headView == null) {
            return;
        }
        currentAddressText = (TextView) ViewUtils2.cast(headView.findViewById(R.id.current_address_text));
        if (currentAddressText != null) {
            currentAddressText.setText(city.getName());
            currentAddressText.setOnClickListener(this);
        }
        currentCity = city;

        UTTrackerUtil.trackExpo(
                UTTrackerUtil.getPage(getContext()), "",
                ParamsBuilder.createWith("cityid", city != null ? city.getId() : "")
                        .build(),
                new SpmParams(UTTrackerUtil.getB(getContext()), "Currentcity", "1"));
    }

    public void setData(List<City> data) {
        adapter.setCityList(data);
    }

    /**
     * 快速滚动列表
     */
    public void fastScrollList(int pos) {
        int itemPos = pos;
        final int firstPos = layoutManager.findFirstVisibleItemPosition();
        final int endPos = layoutManager.findLastVisibleItemPosition();
        if (itemPos <= firstPos) {
            scrollToPosition(itemPos);
        } else if (itemPos <= endPos) {
            // Same arithmetic as in onScrolled. For example, first visible 4 and target 7 gives
            // child 3.
            View view = getChildAt(itemPos - firstPos);
            int top = view.getTop();
            scrollBy(0, top - scrollOffset);// scroll to top
        } else {
            scrollToPosition(itemPos);
            scrollTarget = itemPos;
            isMove = true;
        }
    }

    /**
     * "#" always maps to position 0, the current-city head. Otherwise this returns the first row
     * after the head rows whose letter matches, or -1 if none does. A null sectionId fails once
     * rows exist.
     */
    public int getHeaderIndex(String sectionId) {
        if ("#".equals(sectionId)) {
            return 0;
        }
        for (int i = adapter.getHeaderSize(); i < adapter.getItemCount(); i++) {
            if (sectionId.equals(adapter.getItemLetter(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The handle is dropped so that the next setIsLocating after reattaching creates a new
        // one.
        if (animatorWrapper != null) {
            animatorWrapper.cancel();
            animatorWrapper = null;
        }
        super.onDetachedFromWindow();
    }

    private void initAnimator(@NonNull TextView textView) {
        if (animatorWrapper == null) {
            animatorWrapper = LocatingAnimator.startLocating(textView);
        }
    }

    public void setDataAdapter(@NonNull CityListRepository cityListRepository) {
        adapter.setDataAdapter(cityListRepository);
    }

    @Override
    public CityAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.current_address_text) {
            // The event carries whatever setCurrentCity last stored, which is null if it was never
            // called.
            EventBusWrapper.getDefault().post(new CityEvent(this.currentCity));

            UTTrackerUtil.trackClick(
                    UTTrackerUtil.getPage(getContext()), "",
                    ParamsBuilder.createWith("cityid", currentCity != null ? currentCity.getId() : "").build(),
                    new SpmParams(UTTrackerUtil.getB(getContext()), "Currentcity", "1"));
        }
    }
}
