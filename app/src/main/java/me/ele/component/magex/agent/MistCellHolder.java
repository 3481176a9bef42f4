/*
 * Holds per-item state for a Mist-rendered cell. One constructor takes a RenderResult and uses its
 * view as the item view; the other takes a MistTemplate and a separate view. The bridge is the
 * object to register with FireEventAction. It forwards each fired event to the listener given to
 * setListener, adding the bridge's payload as the extra argument. Events fired while no listener
 * is set are dropped.
 */
package me.ele.component.magex.agent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.component.mist.MistManager.RenderResult;
import me.ele.component.mist.action.FireEventAction;
import me.ele.component.mist.download2.MistTemplate;

public class MistCellHolder extends CellAdapter.CellViewHolder {

    public long timestamp;
    public int position;
    public int index;
    public int count;
    public MistTemplate cellModel = null;
    public RenderResult mistCell;
    public boolean selected;
    public RecyclerView.ViewHolder holder;
    public String type;
    public String key;
    public EventBridge eventBridge = new EventBridge();

    private FireEventListener listener;

    public interface FireEventListener {
        void onFireEvent(int index, String tag, Object param, Object extData);
    }

    public class EventBridge implements FireEventAction.OnFireEventListener {
        /**
         * Read when an event fires, not when the event is registered, so changing it later changes
         * what later events carry as extData.
         */
        public Object payload;

        @Override
        public void onFireEvent(int position, String tag, Object param) {
            if (listener != null) {
                listener.onFireEvent(position, tag, param, payload);
            }
        }
    }

    public MistCellHolder(RenderResult mistCell) {
        // The view is read from mistCell, so a null RenderResult throws here.
        super(mistCell.view);
        this.mistCell = mistCell;
    }

    /**
     * This path leaves mistCell null, and the other leaves cellModel null. Code using a holder
     * must check which one is set.
     */
    public MistCellHolder(MistTemplate model, View view) {
        super(view);
        this.cellModel = model;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public void setListener(FireEventListener listener) {
        this.listener = listener;
    }

    public RecyclerView.ViewHolder getHolder() {
        return holder;
    }

    public void setHolder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }
}
