/*
 * Assembles one payment-method block as a vertical stack: a 68dp main row, a list of promotion
 * rows, and an asset view pulled 14dp up over the content above it. The three children are created
 * once in init. setData feeds each of them from the same PostPromotionButton in that order, then
 * dims the whole block when it is disabled. Data that fails DataAvailability is ignored.
 */
package me.ele.epay.impl.ui.view.post;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.display.metrics.DisplayUtils2;
import me.ele.epay.impl.ui.view.post.field.DataView2;
import me.ele.epay.impl.util.LogUtils2;
import me.ele.epay.observer.DataAvailability;
import me.ele.pay.ui.util.DimenUtils;

/**
 * 支付方式 控件。
 */
public final class MethodView extends LinearLayout implements DataView2<PostPromotionButton> {

    private static final String TAG = "MethodView";
    private static final boolean LOG = true;

    public MethodView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private PostPromotionButton data;

    @Nullable
    @Override
    public PostPromotionButton getData() {
        return this.data;
    }

    @Override
    public void setData(@Nullable PostPromotionButton data) {
        logI("---[setData]---------------------------------------------------------------------------");
        logI("---[setData]---data---" + data);

        if (!DataAvailability.isAvailable(data)) {
            logW("---[setData]---data-is-not-available---");
            return;
        }

        this.data = data;

        setMain(data);
        setPromotions(data);
        setInstAssetView(data);

        setEnabled(data);
    }

    private void init(@NonNull Context context) {
        setOrientation(VERTICAL);
        initMain(context);
        initPromotionGroup(context);
        initInstAssetView(context);
    }

    private MethodMainView main;

    private void initMain(@NonNull Context context) {
        this.main = new MethodMainView(context);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(getContext(), 68));

        main.setLayoutParams(params);

        addView(main);
    }

    private MethodPromotionsView promotions;

    private void initPromotionGroup(@NonNull Context context) {
        this.promotions = new MethodPromotionsView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        promotions.setLayoutParams(params);
        addView(promotions);
    }

    private InstAssetView instAssetView;

    /**
     * The negative 14dp top margin makes the asset view overlap the bottom 14dp of the promotion
     * list, or of the main row when the list has no height.
     */
    private void initInstAssetView(@NonNull Context context) {
        this.instAssetView = new InstAssetView(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, -DimenUtils.dpToPx(context, 14.0F), 0, 0);
        instAssetView.setLayoutParams(params);
        addView(instAssetView);
    }

    private void setMain(@NonNull PostPromotionButton data) {
        this.main.setData(data.main);
    }

    /**
     * When data.promotions is not available, the promotion list is left untouched, so rows from an
     * earlier call stay on screen.
     */
    private void setPromotions(@NonNull PostPromotionButton data) {
        if (!DataAvailability.isAvailable(data.promotions)) {
            return;
        }

        this.promotions.setData(data.promotions);
    }

    /**
     * With null or empty payOptions the asset view is taken out of this layout. Otherwise it reads
     * data.main.code, so that branch needs data.main to be non-null.
     */
    private void setInstAssetView(@NonNull PostPromotionButton data) {
        if (data.payOptions == null || data.payOptions.isEmpty()) {
            removeView(instAssetView);
        } else {
            this.instAssetView.setData(data.main.code, data.payOptions, data.assetListener);
        }
    }

    /**
     * Only the alpha changes, 1 when enabled and 0.5 otherwise. Click handling of this view is not
     * touched here.
     */
    private void setEnabled(@NonNull PostPromotionButton data) {
        this.setAlpha(data.enabled ? 1 : 0.5f);
    }

    /**
     * Info messages go out through LogUtils2.warn and warnings through LogUtils2.error.
     */
    private static void logI(@NonNull String message) {
        LogUtils2.warn(TAG, message);
    }

    private static void logW(@NonNull String message) {
        LogUtils2.error(TAG, message);
    }
}
