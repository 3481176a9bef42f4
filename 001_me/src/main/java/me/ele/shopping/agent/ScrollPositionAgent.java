/*
 * Pins its own cell and scrolls the container to that cell when an Integer arrives on the data
 * center's scroll_to_position observable. Values of any other type are ignored. Stream errors are
 * printed rather than rethrown.
 */
package me.ele.shopping.agent;

import io.reactivex.functions.Consumer;

import me.ele.android.agent.core.g.CellSpec;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;
import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.agent.MagexSectionAgent;

/**
 * A Agent used to scroll to target position
 *
 */
public class ScrollPositionAgent extends MagexSectionAgent {
    /**
     * 24 dp converted to rounded pixels once, when the class loads; negated in the cell spec
     * below.
     */
    protected final static  int scrollOffset = ScreenUtil2.dpToPxRounded(24.0F);

    @Override
    public void onCreate() {
        super.onCreate();
        setCellSpec(new CellSpec(PinMode.SELF, ScopeType.NONE, -scrollOffset));

        getDataCenter().getObservable("scroll_to_position").subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if(o instanceof Integer){
                    scrollToPosition((int)o);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }


    private void scrollToPosition(int position){
        // Passes a fresh cell from createCell, 0, and the received value to the container on each
        // event.
        container.scrollTo(createCell(), 0, position);
    }
}
