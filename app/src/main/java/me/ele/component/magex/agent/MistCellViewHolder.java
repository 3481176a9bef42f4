/*
 * Holds one Mist-rendered cell's view together with what is needed to render it and route its
 * events: either a render result or a template paired with a view that already exists. The inner
 * EventBridge receives fire-event callbacks and passes them to the listener set through
 * setListener, adding the bridge's own data as the extra argument.
 */
package me.ele.component.magex.agent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.android.agent.core.cell.Section;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.action.FireEventAction;
import me.ele.component.mist.download2.MistTemplate;

public class MistCellViewHolder extends Section.Holder {

    public MistManager.RenderResult mistContext;

    public String cellKey;

    public String cellType;

    public int position;

    public RecyclerView.ViewHolder viewHolder;

    public MistTemplate cellVO = null;

    /**
     * Created with every holder, so the bridge can be handed out before any listener exists.
     */
    public EventBridge eventBridge = new EventBridge();

    public long timestamp;

    //force resize
    public boolean fixedSize;
    /**
     * Width and height only matter together with fixedSize; the popup agent fills them in dp,
     * converted from measured pixels.
     */
    public int width;
    public int height;

    public interface FireEventListener {
        void onFireEvent(int position, String actionType, Object eventData, Object extra);
    }

    private FireEventListener listener;

    public MistCellViewHolder(MistManager.RenderResult result) {
        super(result.view);
        this.mistContext = result;
    }

    public MistCellViewHolder(MistTemplate cellVO, View view) {
        super(view);
        this.cellVO = cellVO;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    public void setListener(FireEventListener listener) {
        this.listener = listener;
    }

    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(RecyclerView.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    public class EventBridge implements FireEventAction.FireEventListener {

        public Object data;

        @Override
        public void onFireEvent(int position, String type, Object obj) {
            // Events fired while no listener is set are dropped without notice.
            if (listener != null) {
                listener.onFireEvent(position, type, obj, data);
            }
        }
    }
}
