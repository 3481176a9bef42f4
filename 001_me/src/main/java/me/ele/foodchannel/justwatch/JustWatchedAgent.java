/*
 * Extends the recommendation-list agent for the just-watched list: after each refresh, for a
 * logged-out user, it drops the first entry whose template id is "ele_anonymous_cell". The empty
 * state is a JustWatchedNoSupplyCell built in onCreated, so getEmptyCell returns null before that
 * call. isShopListEmpty hands back a fresh RecommendView whose callbacks all do nothing.
 */
package me.ele.foodchannel.justwatch;

import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.model.TemplateData;
import me.ele.shopping.agent.shoplist.RecommendAgent;
import me.ele.shopping.agent.shoplist.RecommendView;
import me.ele.shopping.utils.PriceProvider;

public class JustWatchedAgent extends RecommendAgent {

    /**
     * Holds the one empty-state section returned by getEmptyCell; it is created once per onCreated
     * call.
     */
    private JustWatchedNoSupplyCell cell;

    @Override
    public void onCreated() {
        super.onCreated();
        cell = new JustWatchedNoSupplyCell(getHost(), getContext6());
    }

    @Override
    public void refresh() {
        // The filter runs after the parent refresh, so it acts on the list as that call leaves it.
        super.refresh();
        // Anonymous users get no anonymous-cell template in the list
        if (accountService != null && !accountService.isLogin() && shopList != null) {
            for (PriceProvider wrapper : shopList) {
                if ((wrapper instanceof TemplateData) && "ele_anonymous_cell".equals(((TemplateData) wrapper).getTemplateId())) {
                    // Only the first match is removed, and the loop stops at once, since moving a
                    // standard list's iterator on after a structural change throws
                    // ConcurrentModificationException.
                    shopList.remove(wrapper);
                    break;
                }
            }
        }
    }

    @Override
    public SingleCellSection getEmptyCell() {
        return cell;
    }

    @Override
    public RecommendView isShopListEmpty() {
        // Each call builds a new instance.
        return new RecommendView() {
            @Override
            public void onCreated() {

            }

            @Override
            public void addItem(String data) {

            }

            @Override
            public void insertItemAt(String data, int position) {

            }

            @Override
            public void setTabData(TabInfo tabInfo) {

            }

            @Override
            public void refresh() {

            }

            @Override
            public void reset() {

            }
        };
    }
}
