/*
 * Shows a single image as a one-row page component. The constructor parses the component's JSON
 * into an ImageModel. Creating the view holder sizes an image view from the parent width and the
 * model's height-to-width ratio. Binding then loads the image for the model's hash at the view's
 * current size.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

import me.ele.base.GsonProvider;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.dynamiccomponents.biz.model.ImageModel;
import me.ele.viewcomponent.ComponentHost;
import me.ele.viewcomponent.PageComponent;

import org.json.JSONObject;

public class HotSalesListComponent extends PageComponent<HotSalesListComponent.CellViewHolder> {

    private ImageModel model;

    public HotSalesListComponent(ComponentHost componentHost, JSONObject data) {
        super(componentHost, data);
        // The JSON is parsed once per component, and both view creation and binding read the
        // stored model.
        model = GsonProvider.getGson().fromJson(data.toString(), ImageModel.class);
    }

    @Override
    public CellViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CellViewHolder.create(parent, model.getHeightWidthRatio());
    }

    @Override
    public void onBindViewHolder(CellViewHolder holder, int position) {
        holder.bindImage(model.getImageHash());
    }

    @Override
    public int getItemCount() {
        // There is exactly one row, so the position passed to onBindViewHolder is ignored.
        return 1;
    }

    public static class CellViewHolder extends RecyclerView.ViewHolder {

        public CellViewHolder(View itemView) {
            super(itemView);
        }

        public void bindImage(String imageHash) {
            // The URL asks for the view's laid-out width and height, which are zero if the view
            // has not been measured yet.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(ImageUrlBuilder.from(imageHash).size(itemView.getWidth(), itemView.getHeight()).build()).build();
            ((AppDraweeView) itemView).setController(controller);
        }

        public static CellViewHolder create(ViewGroup parent, float heightWidthRatio) {
            AppDraweeView draweeView = new AppDraweeView(parent.getContext());
            int screenWidth = parent.getWidth();
            // For example, a 1080-pixel-wide parent and a ratio of 0.5 give a height of 540, and
            // the int cast drops any fraction.
            int height = (int) (screenWidth * heightWidthRatio);
            draweeView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, height));

            GenericDraweeHierarchy hierarchy = (GenericDraweeHierarchy) draweeView.getHierarchy();
            // FIT_XY stretches the image to fill both dimensions, so the height derived from the
            // ratio sets the image's shape.
            hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

            return new CellViewHolder(draweeView);
        }
    }
}
