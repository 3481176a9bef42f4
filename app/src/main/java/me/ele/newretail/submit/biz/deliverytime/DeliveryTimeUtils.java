/*
 * Helpers for a delivery-time picker that treats a list of dates, each with its own time slots, as
 * one flat list of slots. They count the slots that come before a date, find the last flat index
 * of each date, and snap a RecyclerView to its first or last item.
 */
package me.ele.newretail.submit.biz.deliverytime;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryDate2;
import me.ele.newretail.common.track.answer.Tracking;

public class DeliveryTimeUtils {
    /**
     * Scrolls to item 0 when firstPos is 0; otherwise, when lastPos is the adapter's last item, it
     * scrolls to that item; otherwise it does nothing. Failures such as a missing adapter are
     * counted as a tracking event.
     */
    public static void scrollToEdge(RecyclerView recyclerView, int firstPos, int lastPos) {
        try {
            if (firstPos == 0) {
                recyclerView.scrollToPosition(0);
            } else if (lastPos == recyclerView.getAdapter().getItemCount() - 1) {
                recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Tracking.newCountEvent("nr_select_time_err")
                    .putStringParam("type", "moveToMiddle").putParam("err", (Object) e.getMessage()).track();
        }
    }

    /**
     * Sums the slot counts of the dates before index, which gives the flat position of that date's
     * first slot. For example, sizes [3,2,4] with index 2 give 5, and index 0 gives 0. An index
     * past the list size throws.
     */
    public static int getTimeCountBefore(List<DeliveryDate2> dateList, int index) {
        int count = 0;
        for (int i = 0; i < index; i++) {
            count += dateList.get(i).getTimeList().size();
        }
        return count;
    }

    /**
     * Each entry is the running total minus one. For example, sizes [3,2,4] give [2,4,8]. A date
     * with no slots repeats the previous end, so [3,0] gives [2,2], and a leading empty date gives
     * -1.
     */
    public static List<Integer> getGroupEndIndices(List<DeliveryDate2> dateList) {
        List<Integer> groupEndIndices = new ArrayList<>();
        int index = 0;

        try {
            for (int i = 0; i < dateList.size(); i++) {
                index += dateList.get(i).getTimeList().size();
                groupEndIndices.add(index - 1);
            }

        } catch (Exception e) {
            // On failure the list built so far is returned, so it can be shorter than dateList.
            e.printStackTrace();
        }

        return groupEndIndices;
    }
}
