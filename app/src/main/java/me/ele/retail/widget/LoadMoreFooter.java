package me.ele.retail.widget;

/**
 * The loading footer of LoadMoreRecyclerView.
 */
public class LoadMoreFooter {

    /**
     * Tells which adapter position holds the footer.
     */
    public interface AutoLoadCallback {
        boolean isFooter(int position);
    }
}
