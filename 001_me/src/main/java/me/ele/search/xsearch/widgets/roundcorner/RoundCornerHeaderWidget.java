/*
 * Widget that draws a 10 dp strip with its top two corners rounded at an 11 dp radius, filled with
 * the list background color from the scope datasource's style config. It holds no data of its own
 * and builds its plain view in onCreateView. CREATOR unpacks the framework's param pack into the
 * private constructor.
 */
package me.ele.search.xsearch.widgets.roundcorner;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import me.ele.im.location.DisplayUtil;
import me.ele.search.cell.TypedBean2;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.widgets.SearchWidget;

public class RoundCornerHeaderWidget extends SearchWidget<TypedBean2, View, SearchBarModelAdapter> {

    /**
     * Converted to pixels once, when the class loads.
     */
    private static final int HEADER_HEIGHT = DisplayUtil.dpToPx(10.0F);

    /**
     * Casts the model adapter to SearchBarModelAdapter, so the param pack must carry that type.
     */
    public static final Creator<BaseSrpParamPack, RoundCornerHeaderWidget> CREATOR = new Creator<BaseSrpParamPack, RoundCornerHeaderWidget>() {
        @NonNull
        @Override
        public RoundCornerHeaderWidget create(BaseSrpParamPack param) {
            return new RoundCornerHeaderWidget(
                    param.activity,
                    param.parent,
                    (SearchBarModelAdapter) param.modelAdapter,
                    param.container,
                    param.setter);
        }
    };

    private RoundCornerHeaderWidget(@NonNull Activity context
            , @NonNull IWidgetHolder parent
            , SearchBarModelAdapter modelAdapter
            , @Nullable ViewGroup container
            , @Nullable ViewSetter setter) {
        super(context, parent, modelAdapter, container, setter);
    }

    @Override
    protected String getLogTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected View onCreateView() {
        View view = new View(getActivity());
        final GradientDrawable drawable = new GradientDrawable();
        // The color is read once, when the view is created.
        drawable.setColor(getModel().getScopeDatasource().getStyleConfig().getListBackgroundColor());
        // Corner radii are x,y pairs in the order top-left, top-right, bottom-right, bottom-left,
        // so the first four values round the top and the zeros keep the bottom square.
        final float pxRadius = DisplayUtil.dpToPx(11.0F);
        // 仅顶部两个角为圆角
        drawable.setCornerRadii(new float[]{pxRadius, pxRadius, pxRadius, pxRadius, 0, 0, 0, 0});
        view.setBackground(drawable);
        // Takes the full width at the fixed HEADER_HEIGHT, using FrameLayout params.
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEADER_HEIGHT));
        return view;
    }
}
