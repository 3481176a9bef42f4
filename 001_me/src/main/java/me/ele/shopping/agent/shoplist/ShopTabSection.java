/*
 * Supplies a shop-list tab section whose tab labels keep one fixed dark color and turn bold only
 * when selected. createViewHolder forwards to createViewHolder4, which builds a ShopTabFactory
 * around the inherited viewHolder and stores it in the inherited tabSection field, so only the
 * latest one is kept. That factory's createTabHolder produces a ShopTabHolder for each tab view,
 * and the holder's setSelected applies the styling.
 */
package me.ele.shopping.agent.shoplist;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.component.magex.agent.tab.TabViewHolder;
import me.ele.component.magex.agent.tab.TabViewPagerSection;

public class ShopTabSection extends TabViewPagerSection{
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1404399755);
    }

    @Override
    public CellAdapter.CellViewHolder createViewHolder(String viewType, ViewGroup parent) {
        return createViewHolder4(viewType, parent);
    }


    @Override
    public TabSection createViewHolder4(String viewType, ViewGroup parent) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime reports support for this method id, the whole call goes to
        // the dispatcher and its result is returned, so the body below is skipped.
        if (AndroidInstantRuntime.support(change, "5753")) {
            return (TabSection) change.ipc$dispatch("5753", new Object[]{this, viewType, parent});
        }

        // Any earlier section is released before the field is pointed at the new one, so a
        // repeated call never replaces a section without releasing it first.
        if (this.tabSection != null) {
            this.tabSection.release();
        }
        this.tabSection = new ShopTabFactory(viewHolder);
        return tabSection;
    }

    public class ShopTabFactory extends TabSection{
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(77525065);
        }

        public ShopTabFactory(TabViewHolder tabViewHolder) {
            super(tabViewHolder);
        }

        @Override
        protected TabHolder createTabHolder(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5866")) {
                return (TabHolder) change.ipc$dispatch("5866", new Object[]{this, view});
            }

            return new ShopTabHolder(view);
        }
    }

    public class ShopTabHolder extends TabHolder{
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1982695538);
        }

        public ShopTabHolder(View view) {
            super(view);
        }

        @Override
        public void setSelected(boolean selected) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "5649")) {
                change.ipc$dispatch("5649", new Object[]{this, selected});
                return;
            }

            // With no text view nothing happens; otherwise the color is the same for both states
            // and only the style differs, 1 (bold) when selected and 0 (normal) when not.
            if (this.textView != null) {
                this.textView.setSelected(selected);
                this.textView.setTextColor(Color.parseColor("#191919"));
                this.textView.setTypeface(Typeface.defaultFromStyle(selected ? 1 : 0));
            }
        }
    }

}
