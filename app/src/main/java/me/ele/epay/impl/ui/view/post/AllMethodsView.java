/*
 * Shows a vertical stack of two white rounded cards, one for the unfolded methods and one for the
 * folded methods, built from a single FoldableMethodsItem. The constructor builds both child views
 * once. Each setData call checks the item with DataAvailability and then passes its unfolded and
 * folded parts to the matching child. The folded card is hidden whenever its part is unavailable.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.observer.DataAvailability;
import me.ele.epay.impl.util.LogUtils2;

public class AllMethodsView extends LinearLayout implements me.ele.epay.impl.ui.view.post.field.DataView2<FoldableMethodsItem> {

    private static final String TAG = "AllMethodsView";
    /**
     * Not final, so it can be changed at runtime; when false, both logging helpers do nothing.
     */
    private static boolean LOG = true;
    /**
     * Holds the last item that passed the availability check; unavailable input never replaces it.
     */
    private FoldableMethodsItem data;
    private UnfoldedMethodsView unfolded;
    private FoldedMethodsView folded;

    public AllMethodsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    @Override
    @Nullable
    public FoldableMethodsItem getData() {
        return data;
    }

    @Override
    public void setData(@Nullable FoldableMethodsItem data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);
        // Returning early leaves both children and the stored data exactly as the previous
        // successful call set them.
        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }
        this.data = data;

        // The unfolded part is forwarded without its own availability check, so that card stays
        // visible whatever it receives.
        setUnfolded(data);

        setFolded(data);

    }

    /**
     * Children are added in this order, so in the vertical layout the unfolded card sits above the
     * folded one.
     */
    private void init(@NonNull Context context) {
        initWrapper(context);
        initUnfolded(context);
        initFolded(context);
    }

    private void initWrapper(@NonNull Context context) {
        setOrientation(VERTICAL);
    }

    private void initUnfolded(@NonNull Context context) {
        unfolded = new UnfoldedMethodsView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        unfolded.setLayoutParams(layoutParams);
        unfolded.setPadding(
                DisplayUtils2.dpToPx(context, 12),
                DisplayUtils2.dpToPx(context, 9),
                DisplayUtils2.dpToPx(context, 12),
                DisplayUtils2.dpToPx(context, 9)
        );
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(DisplayUtils2.dpToPx(context, 8));
        background.setColor(0xFFFFFFFF);
        unfolded.setBackground(background);
        addView(unfolded);
    }

    private void initFolded(@NonNull Context context) {
        folded = new FoldedMethodsView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only the folded card gets a top margin, which makes the 8dp gap between the two cards.
        layoutParams.setMargins(0, DisplayUtils2.dpToPx(context, 8), 0, 0);
        folded.setLayoutParams(layoutParams);
        folded.setPadding(
                DisplayUtils2.dpToPx(context, 12),
                DisplayUtils2.dpToPx(context, 9),
                DisplayUtils2.dpToPx(context, 12),
                DisplayUtils2.dpToPx(context, 9)
        );
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(DisplayUtils2.dpToPx(context, 8));
        background.setColor(0xFFFFFFFF);
        folded.setBackground(background);
        addView(folded);
    }

    private void setUnfolded(@NonNull FoldableMethodsItem data) {
        unfolded.setData(data.unfolded);
    }

    private void setFolded(@NonNull FoldableMethodsItem data) {
        // Visibility is decided first, but the folded part is still forwarded below even when the
        // card is GONE.
        if (!DataAvailability.isAvailable(data.folded)) {
            logW("---[setFolded]---data.folded-is-not-available---");
            folded.setVisibility(GONE);
        } else {
            folded.setVisibility(VISIBLE);
        }
        folded.setData(data.folded);
    }

    /**
     * Despite the names, this helper writes through LogUtils2.warn and logW writes through
     * LogUtils2.error.
     */
    private static void logI(@NonNull String msg) {
        if (!LOG) {
            return;
        }
        LogUtils2.warn(TAG, msg);
    }

    private static void logW(@NonNull String msg) {
        if (!LOG) {
            return;
        }
        LogUtils2.error(TAG, msg);
    }

}
