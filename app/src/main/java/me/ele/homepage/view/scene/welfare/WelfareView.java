/*
 * Renders a template card named in the params as an overlay in a FrameLayout, centred vertically
 * on the child card. start() checks the params, looks up the template among the parent card's
 * children, merges the child card's render fields into the params and clones the template. It then
 * binds a new render, creates or reuses its view, checks the card bounds and adds the view to the
 * layout. finish() runs at most once. A config flag decides whether it detaches the view and
 * destroys the render result, or collapses the view to zero size and GONE while leaving it
 * attached.
 */
package me.ele.homepage.view.scene.welfare;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.mist.MistManager;
import me.ele.android.lmagex.render.CardViewRender;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.utils.ScreenUtil2;
import me.ele.homepage.emagex.HomePageMagexHelper;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageUtils;

public class WelfareView {

    private static final String TAG = "WelfareView";
    private static final boolean TOAST = DebugConfig.DEBUG;

    private final FrameLayout layout;
    private final JSONObject params;
    private final PageContext2 lMagexContext;
    private final CardModel parentCardModel;
    private final CardModel childCardModel;
    /**
     * Holds the view the card render produced; it stays null until start() gets that far, and
     * removal mode in finish() sets it back to null.
     */
    private View view;
    private boolean finished;

    /**
     * Kept so finish() can destroy it through MistManager when the removal config is on.
     */
    private MistItem mistItem;

    public WelfareView(FrameLayout layout,
                       JSONObject params,
                       PageContext2 lMagexContext,
                       CardModel parentCardModel,
                       CardModel childCardModel) {
        this.layout = layout;
        this.params = params;
        this.lMagexContext = lMagexContext;
        this.parentCardModel = parentCardModel;
        this.childCardModel = childCardModel;
    }

    public void start() {
        if (isFinished()) {
            AppLogger.logError("HomePage", TAG, "The view is finished, interrupted.");
            return;
        }

        AppLogger.logInfoFormat("HomePage", TAG, "即将加载福利卡：%s", params);

        String templateName = params.getString("fullTemplate");
        float width = params.getFloatValue("fullWidth");
        float height = params.getFloatValue("fullHeight");

        // getFloatValue returns 0 for a missing key, so a missing size ends the view the same way
        // as an explicit 0.
        if (TextUtils.isEmpty(templateName) || width == 0 || height == 0) {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "福利卡，模板入参错误");
            return;
        }
        // The template is looked up by name among the parent card's child cards.
        CardModel cardModel = parentCardModel.getChildCardMap().get(templateName);

        if (cardModel == null) {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "福利卡，广告模板缺失1");
            return;
        }

        try {
            Map<String, Object> fields = childCardModel.getTemplateRenderFields();
            // putAll writes the child's fields into the same params object given to the
            // constructor, overwriting any keys both share.
            this.params.putAll(fields);

            // The clone returned by clone() is configured, not the model stored in the child card
            // map; clearing the render result and the pre-created view makes the new render build
            // its own.
            cardModel = cardModel.clone();
            cardModel.bindCard(LMagexInitializer.createCardRender(lMagexContext, cardModel.getType()));
            cardModel.setRenderResult(null);
            cardModel.setPreCreatedView(null);

            cardModel.setFields(this.params);
            cardModel.setTemplateRenderFields(this.params);
        } catch (Throwable t) {
            AppLogger.logErrorThrowable("HomePage", TAG, false, t, "福利卡，构建新模板失败");
            return;
        }

        final CardViewRender bindRender = (CardViewRender) cardModel.getBindCard();

        if (null == bindRender) {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "福利卡，广告模板缺失2");
            return;

        }
        // Uses the render's existing card view when it has one, otherwise creates one against the
        // layout.
        view = bindRender.getCardView();
        if (view == null) {
            view = bindRender.performOnCreateView(layout);
        }

        // Read after view creation so finish() can destroy the render result later; the cast
        // result may be null.
        mistItem = (MistItem) cardModel.getRenderResult();

        if (null == view) {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "福利卡，广告模板缺失3");
            return;
        }
        // 3. 渲染视图
        bindRender.performUpdateCardModel(cardModel);

        // The view is updated only when performBeforeRender accepts it.
        if (bindRender.performBeforeRender(view)) {
            bindRender.performUpdateView(view);
        }

        RectF viewBounds = HomePageMagexHelper.getViewBounds(layout);
        RectF recyclerViewBounds = HomePageMagexHelper.getCardBounds(parentCardModel);
        RectF headerBounds = HomePageMagexHelper.getCardBounds(childCardModel);

        if (viewBounds == null || recyclerViewBounds == null || headerBounds == null) {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "福利卡，frame of view is null.");
            return;
        }

        // 4. 验证位置
        if (!verifyViewFrame(recyclerViewBounds, headerBounds)) {
            return;
        }

        // 5. 插入视图
        int w = ScreenUtil2.dpToPxRounded(width);
        int h = ScreenUtil2.dpToPxRounded(height);
        // Despite the name this value is in pixels: half of (header height + h). Subtracting it
        // from the header's bottom centres the overlay on the header, for example a header from
        // 300 to 500 with h 400 gives a top at 200 and a centre at 400.
        int bottomMarginDp = (int) ((headerBounds.height() + h) / 2f);

        // A reused card view may already have a parent, and addView throws for a child that has
        // one, so it is detached first.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        layoutParams.topMargin = (int) (headerBounds.bottom - bottomMarginDp - layout.getPaddingTop());
        layout.addView(view, layoutParams);
        AppLogger.logInfo("HomePage", TAG, "attachToWindow end");
    }

    public void scroll(int offsetY) {
        AppLogger.logDebugFormat("HomePage", TAG, "scroll: %s", offsetY);
        // Negated so the overlay moves up by the same amount the content scrolls.
        view.setTranslationY(-offsetY);
    }

    public boolean finish() {
        AppLogger.logInfo("HomePage", TAG, "finish, start.");

        if (isFinished()) {
            return false;
        }

        // The config flag chooses between removing the view and freeing its render result, or only
        // hiding it.
        boolean welfareRemoveView = HomeConfigManager.getInstance().isWelfareRemoveView();
        AppLogger.logInfoFormat("HomePage", TAG, "finish, welfareRemoveView: %s.", welfareRemoveView);

        if (welfareRemoveView) {
            if (view != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(view);
                    AppLogger.logInfo("HomePage", TAG, "finish, remove view.");
                }
                this.view = null;
            }
            MistManager.destroyMistItem(mistItem);
            mistItem = null;
        } else {
            // Hidden mode keeps the view attached and the mist item alive, and zeroes the view's
            // layout size and sets it GONE.
            if (view != null) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                params.width = 0;
                params.height = 0;
                view.setVisibility(View.GONE);
                AppLogger.logInfo("HomePage", TAG, "finish, set view to gone.");
            }
        }
        finished = true;
        AppLogger.logInfo("HomePage", TAG, "finish, end.");
        return true;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Same checks as in HeartView: parent card top at or above 0, child card left below 0, or the
     * child card's bottom within fiftyDp of the screen bottom each call finish() and fail.
     */
    private boolean verifyViewFrame(RectF container, RectF view) {

        //视图必须在屏幕内部
        if (container != null && view != null) {
            if (container.top <= 0) {
                finish();
                AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "福利卡，视图已划出屏幕");
                return false;
            }
        } else {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "福利卡，视图为空获取不到坐标");
            return false;
        }

        if (view.left < 0) {
            finish();
            AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "福利卡，首坑卡片被划走");
            return false;
        }

        int screenHeight = ScreenUtil2.getScreenHeight(BaseApplication.get());
        int fiftyDp = HomePageUtils.fiftyDp;
        if (screenHeight > view.height() + fiftyDp) {
            if (view.bottom > screenHeight - fiftyDp) {
                finish();
                AppLogger.logWarnToast("HomePage", TAG, false, TOAST, "福利卡，卡片超出屏幕");
                return false;
            }
        }
        return true;
    }

}
