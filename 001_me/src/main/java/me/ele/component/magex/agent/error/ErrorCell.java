/*
 * Shows a single full-size error item inside a sectioned list. setErrorInfo stores the data, and
 * bindViewHolder later pushes it into the view. createViewHolder builds the ErrorView, sizes it to
 * fill its parent and keeps a reference to it. bindErrorInfo writes data into that kept view and
 * does nothing until a holder exists.
 */
package me.ele.component.magex.agent.error;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.magex.agent.views.MagexCellView;
import me.ele.component.magex.transformer.model.ErrorInfo2;

public class ErrorCell extends SingleCellSection {

    private AgentHost cellContext;
    private ErrorInfo2 errorInfo;
    private Context context;
    /**
     * Set by createViewHolder and null before its first call, so bindErrorInfo does nothing until
     * then.
     */
    private ErrorView errorView;

    public ErrorCell(AgentHost cellContext, Context context) {
        this.cellContext = cellContext;
        this.context = context;
    }

    /**
     * Only stores the data; a view already on screen changes on the next bind or on a direct
     * bindErrorInfo call.
     */
    public void setErrorInfo(ErrorInfo2 data) {
        this.errorInfo = data;
    }

    @NonNull
    @Override
    public ErrorViewHolder createViewHolder(ViewGroup parent) {
        ErrorView view = new ErrorView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Only a host that is a MagexCellView exposes the engine container; other hosts keep the
        // plain MATCH_PARENT params.
        if (cellContext instanceof MagexCellView) {
            ViewGroup container = ((MagexCellView) cellContext).getMagexEngine().getContainerView();
            // Let the list's layout manager turn the params into item params
            if (container instanceof RecyclerView) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                RecyclerView.LayoutManager layoutManager = ((RecyclerView) container).getLayoutManager();
                view.setLayoutParams(layoutManager.generateLayoutParams(layoutParams));
            }
        }
        errorView = view;
        return new ErrorViewHolder(view);
    }

    @Override
    public boolean hasItems() {
        // Always true, so the section shows its one item even before any error data is set.
        return true;
    }

    @Override
    public void bindViewHolder(Section.Holder vh) {
        View view = vh.getView();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        bindErrorInfo(errorInfo);
    }

    public void bindErrorInfo(ErrorInfo2 data) {
        if (errorView != null) {
            errorView.updateErrorView(data);
        }
    }

    public static class ErrorViewHolder extends Section.Holder {
        public ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }
}
