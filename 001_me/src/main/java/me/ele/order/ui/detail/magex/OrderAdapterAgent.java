/*
 * Shows one order-detail section in the agent's cell list and refreshes it from data-center
 * messages. onCreate builds the section, puts it in the list that buildCells returns, and
 * registers for refresh data; onDestroyView unregisters. Incoming batch order info either replaces
 * the section's data and rebuilds the cells, or is added to it and redrawn in place.
 */
package me.ele.order.ui.detail.magex;

import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.order.biz.model.BatchOrderInfo;

public class OrderAdapterAgent extends BaseAgent implements MessageCallback, CellSource {

    public static final String AGENT_NAME = "order_adapter_agent";

    public static final String REFRESH_DATA_KEY = "order_detail_refresh_data";
    public static final String REFRESH_STATUS_KEY = "order_detail_refresh_status";

    /**
     * buildCells returns this same list each time, holding only the section added in onCreate.
     */
    private ArrayList<Section> cells = new ArrayList<>();

    private OrderAdapterSection section;

    @Override
    public void onCreate() {
        super.onCreate();
        section = new OrderAdapterSection(getContext());
        cells.add(section);
        getDataCenter().registerCallback(REFRESH_DATA_KEY, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getDataCenter().unregisterCallback(REFRESH_DATA_KEY, this);
    }

    @Override
    public void rebuildCells() {
        super.rebuildCells();
    }

    @Override
    public ArrayList<Section> buildCells() {
        return cells;
    }

    @Override
    public Object onCalled(String s, Object o) {

        if ((o instanceof BatchOrderInfo)) {
            // Keys are matched by reference against the constants.
            if (s == REFRESH_DATA_KEY) {
                section.setData((BatchOrderInfo) o);
                rebuildCells();
            } else if (s == REFRESH_STATUS_KEY) {
                section.addData((BatchOrderInfo) o);
                // Redraws only cell 0 of this section, and only when a container is attached.
                if (container != null) container.changeCell(this, section, 0);
            }
        }
        // Messages without batch order info are ignored.
        return null;
    }
}
