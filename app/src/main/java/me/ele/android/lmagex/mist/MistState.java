/*
 * Mutable state with public fields for a page's Mist cards: an observer record, card models keyed
 * by string in a concurrent map, and the tracer passed to the constructor. It also holds page and
 * tab index lists, plus loading, failed, ready, hidden and scrollable flags.
 */
package me.ele.android.lmagex.mist;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.lifecycle.MistPageRecord;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.utils.TraceUtil2;

public class MistState {

    public final MistPageRecord observers = new MistPageRecord(false);
    public final Map<String, CardModel> cardModels = new ConcurrentHashMap<>();
    public final TraceUtil2.Tracer2 monitor;
    public List<Integer> pageIndexes;
    public List<Integer> tabIndexes;
    public boolean loading;
    public boolean failed;
    public boolean ready;
    public boolean hidden;
    public boolean scrollable;

    public MistState(TraceUtil2.Tracer2 section) {
        monitor = section;
    }
}
