/*
 * Keeps the set of hongbao serial numbers already shown today, stored through Hawk under one key
 * together with the time it was saved. load and markDisplayed both read that entry and treat it as
 * empty once a new calendar day has begun. markDisplayed then writes back either a fresh set or
 * the merged one. Both methods lock on the same string literal, which Java interns, so their
 * read-modify-write steps do not interleave within the process.
 */
package me.ele.marketing.biz.model;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.annotation.Key;

import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@Key("DisplayedHongbaos")
public class DisplayedHongbaos {

    private Set<String> displayedSns = new HashSet<>();
    /**
     * Epoch millis of the first mark of the current day; merges keep this value, and 0 marks the
     * empty default.
     */
    private long savedTime;

    public DisplayedHongbaos(Collection<String> displayedSns, long savedTime) {
        this.displayedSns.addAll(displayedSns);
        this.savedTime = savedTime;
    }

    public Set<String> getDisplayedHongbaos() {
        return this.displayedSns;
    }

    public void addDisplayed(Collection<String> newDisplayedSns) {
        this.displayedSns.addAll(newDisplayedSns);
    }

    /**
     * Expired when savedTime is before today's local 00:00:00: a save at 23:00 yesterday gives
     * true, a save at 08:00 today gives false, and the default 0 is always expired.
     */
    public boolean isExpired() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        return today.getTimeInMillis() > savedTime;
    }

    public static DisplayedHongbaos load() {
        synchronized ("list_displayed_hongbao") {
            DisplayedHongbaos displayedHongbaos = Hawk.get("list_displayed_hongbao",
                    new DisplayedHongbaos(Collections.<String>emptyList(), 0));
            // A stale entry is not removed from storage here; callers see an empty set until
            // markDisplayed overwrites it.
            if (displayedHongbaos.isExpired()) {
                displayedHongbaos = new DisplayedHongbaos(Collections.<String>emptyList(), 0);
            }
            return displayedHongbaos;
        }
    }

    public static void markDisplayed(Collection<String> newDisplayedSns) {
        synchronized ("list_displayed_hongbao") {
            DisplayedHongbaos displayedHongbaos = Hawk.get("list_displayed_hongbao",
                    new DisplayedHongbaos(Collections.<String>emptyList(), 0));
            // New day: yesterday's serial numbers are dropped and the entry restarts with only the
            // new ones, stamped with the current time.
            if (displayedHongbaos.isExpired()) {
                Hawk.put("list_displayed_hongbao",
                        new DisplayedHongbaos(newDisplayedSns, System.currentTimeMillis()));
            } else {
                // Same day: the new numbers merge into the stored set, duplicates collapse in the
                // HashSet, and savedTime stays unchanged.
                displayedHongbaos.addDisplayed(newDisplayedSns);
                Hawk.put("list_displayed_hongbao", displayedHongbaos);
            }
        }
    }

}
