/*
 * Adds a thin, sticky end-of-list marker to a section list and, when a BlockModel is supplied,
 * tags it for exposure tracking. The host only decides the page segment of the tracking spm.
 * Binding does nothing, so setDataSource must run before createViewHolder for the tag to be
 * attached at all.
 */
package me.ele.newretail.gate.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.android.agent.core.cell.StickyChecker;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.model.BlockModel;
import me.ele.newretail.channel.widget.BlankStubView;
import me.ele.newretail.pack.ui.fragment.PackFragment;
import me.ele.newretail.utils.DensityUtil;
import me.ele.newretail.utils.NrParams;

public class NoMoreCell extends SingleCellSection implements StickyChecker {
    /**
     * Only checked against PackFragment; any other host, including null, yields the channel page
     * name.
     */
    private Object host;
    private BlockModel dataSource;

    public NoMoreCell(Object host) {
        this.host = host;
    }

    public void setDataSource(BlockModel dataSource) {
        this.dataSource = dataSource;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public CellAdapter.CellViewHolder createViewHolder(ViewGroup parent) {
        final Context context = parent.getContext();
        BlankStubView blankStubView = new BlankStubView(context);
        // -1 is MATCH_PARENT, so the stub spans the full width and is 5dp tall.
        blankStubView.setLayoutParams(new ViewGroup.LayoutParams(-1, DensityUtil.dipToPx(context, 5.f)));
        Map params = NrParams.getParams();
        if (dataSource != null) {
            // Records how many items the block holds; for example, a block with 20 items sends
            // number = "20".
            params.put("number", String.valueOf(dataSource.getDataSize()));

            String pageSpmName;
            if (host instanceof PackFragment) {
                PackFragment packFragment = (PackFragment) host;
                pageSpmName = packFragment.getPageSpmName2();
            } else {
                pageSpmName = "channel";
            }
            // With a host that is not a PackFragment, this yields
            // "/eleme-newretail.channel.item-nomore--expose".
            String spm = "/eleme-newretail." + pageSpmName + ".item-nomore--expose";

            // The SpmProvider supplies the fixed spm c and d segments, item-nomore and 1, for the
            // exposure event.
            UTTrackerUtil.setExpoTag(blankStubView, spm
                    , params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "item-nomore";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
        }
        return new NoMoreCell.NoMoreViewHolder(blankStubView);
    }

    /**
     * Left empty because all setup, including tracking, happens once when the view is created.
     */
    @Override
    public void bindViewHolder(CellAdapter.CellViewHolder holder) {
    }

    @Override
    public boolean hasContent() {
        return true;
    }

    @Override
    public boolean isSticky(int position) {
        return true;
    }

    public static class NoMoreViewHolder extends CellAdapter.CellViewHolder {

        public NoMoreViewHolder(View view) {
            super(view);
        }
    }

}
