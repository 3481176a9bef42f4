package me.ele.component.magex.event;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.recyclerview.widget.RecyclerView;

import com.me.ele.android.datacenter.DataCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the scroll state of the engine's lists to the page's data center, as the messages
 * "event_scroll_state_idle", "event_scroll_state_dragging" and "event_scroll_state_settling".
 */
public class EventDispatcher implements LifecycleObserver {

    public static final String EVENT_SCROLL_STATE_IDLE = "event_scroll_state_idle";
    public static final String EVENT_SCROLL_STATE_DRAGGING = "event_scroll_state_dragging";
    public static final String EVENT_SCROLL_STATE_SETTLING = "event_scroll_state_settling";

    private final Lifecycle lifecycle;
    private final DataCenter dataCenter;
    private final List<RecyclerView> attached = new ArrayList<>();

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    dataCenter.sendMessage(EVENT_SCROLL_STATE_IDLE, recyclerView);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    dataCenter.sendMessage(EVENT_SCROLL_STATE_DRAGGING, recyclerView);
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    dataCenter.sendMessage(EVENT_SCROLL_STATE_SETTLING, recyclerView);
                    break;
                default:
                    break;
            }
        }
    };

    public EventDispatcher(Lifecycle lifecycle, DataCenter dataCenter) {
        this.lifecycle = lifecycle;
        this.dataCenter = dataCenter;
    }

    public void addScrollListener(RecyclerView recyclerView) {
        if (recyclerView == null || attached.contains(recyclerView)) {
            return;
        }
        recyclerView.addOnScrollListener(scrollListener);
        attached.add(recyclerView);
    }

    public void onDestroy() {
        for (RecyclerView recyclerView : attached) {
            recyclerView.removeOnScrollListener(scrollListener);
        }
        attached.clear();
    }
}
