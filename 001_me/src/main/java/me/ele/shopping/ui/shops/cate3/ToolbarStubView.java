/*
 * Applies a toolbar style from cell JSON to the toolbar owned by a DeliverAddressAdapter.
 * cellInited takes that adapter from a ChannelCellContext and passes the JSON to updateToolbar,
 * which maps it to a ToolbarStyle and sets the title color. When the style has a background, it
 * loads a blurred image into the background view and a screen-width background image whose success
 * callback posts setToolbarBackground to crop and apply it. The content field must be set by
 * cellInited before updateToolbar(ToolbarStyle) runs.
 */
package me.ele.shopping.ui.shops.cate3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.component.magex.CellContext;
import me.ele.component.magex.MagexCellView;
import me.ele.shopping.agent.ChannelCellContext;
import me.ele.shopping.utils.theme.BitmapScaler;

public class ToolbarStubView extends FrameLayout implements MagexCellView {

    public static transient volatile IpChange $ipChange;
    /**
     * Set only when cellInited receives a ChannelCellContext; each toolbar update reaches the
     * toolbar and its views through it.
     */
    private DeliverAddressAdapter content;
    private DataCenter mDataCenter;
    private CellContext magexPage;
    private JSONObject sourceData;

    static {
        ReportUtil.addClassCallTime(1433432437);
        ReportUtil.addClassCallTime(-335927937);
    }

    /**
     * The standard view constructors chain down to the three-argument form with a null attribute
     * set and a zero default style.
     */
    public ToolbarStubView(@NonNull Context context) {
        this(context, null);
    }

    public ToolbarStubView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarStubView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void cellInited(JSONObject sourceJson, CellContext cellContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Any other cell context is ignored, leaving content unset and the toolbar untouched.
            if (cellContext instanceof ChannelCellContext) {
                this.content = ((ChannelCellContext) cellContext).getContent();
                updateToolbar(sourceJson);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("cellInited.(Lcom/alibaba/fastjson/JSONObject;Lme/ele/component/magex/k;)V", new Object[]{this, sourceJson, cellContext});
    }

    public void updateToolbar(JSONObject sourceJson) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sourceJson != null) {
                // fastjson maps the JSON onto a ToolbarStyle; a null source or a null mapping
                // result leaves the toolbar as it is.
                ToolbarStyle toolbarModel = sourceJson.toJavaObject(ToolbarStyle.class);
                if (toolbarModel != null) {
                    updateToolbar(toolbarModel);
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updateToolbar.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, sourceJson});
    }

    public void updateToolbar(ToolbarStyle toolbarModel) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (toolbarModel != null) {
                Toolbar toolbar = this.content.getToolbar();
                // The title color is 0 (fully transparent) when the style has a background, and -1
                // (opaque white as an ARGB int) otherwise.
                boolean isHasBg = toolbarModel.hasBackground();
                toolbar.setTitleTextColor(isHasBg ? 0 : -1);
                // Without a background nothing else changes, so any background set earlier stays
                // in place.
                if (isHasBg) {
                    // Two images are loaded. imageUrl, blurred and at quality 90, goes straight
                    // into the background image view. backgroundUrl is requested at the screen
                    // width and handled in the callback below.
                    ImageLoader.load(ImageRequest.of(toolbarModel.imageUrl).blur(20).quality(90)).into(this.content.getBackgroundImageView());
                    ImageLoader.load(ImageRequest.of(toolbarModel.backgroundUrl).width(DensityUtils.getScreenWidth())).listener(new ImageLoadCallback2() {

                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onSuccess(@NonNull final BitmapDrawable bitmapDrawable) {
                            IpChange ipChange = $ipChange;
                            if (ipChange == null || !(ipChange instanceof IpChange)) {
                                // The drawable is applied through a Runnable posted to the toolbar
                                // container, so sizing and background setting run from that view's
                                // message queue on the UI thread.
                                ToolbarStubView.this.content.getToolbarContainer().post(new Runnable() {

                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                                            ToolbarStubView.this.setToolbarBackground(bitmapDrawable, ToolbarStubView.this.content.getToolbarContainer());
                                        } else {
                                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                        }
                                    }
                                });
                            } else {
                                ipChange.ipc$dispatch("onSuccess.(Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, bitmapDrawable});
                            }
                        }
                    }).execute();
                    return;
                }
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("updateToolbar.(Lme/ele/shopping/ui/shops/cate3/ab;)V", new Object[]{this, toolbarModel});
    }

    private void setToolbarBackground(@NonNull BitmapDrawable drawable, View mToolbarView) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (drawable != null && mToolbarView != null) {
                // The container's current size drives the crop. E.g. width 1080 and height 200
                // with a bitmap scaled to 1080x600 gives top 400, so rows 400 to 599, the bottom
                // 200, become the background.
                int width = mToolbarView.getWidth();
                int height = mToolbarView.getHeight();
                Log.d("toolbar", "width :" + width + " height: " + height);
                Bitmap bitmap = BitmapScaler.scaleToWidth(drawable.getBitmap(), width);
                int top = bitmap.getHeight() - height;
                // A scaled bitmap no taller than the container (top zero or negative) is used
                // whole, without cropping.
                if (top <= 0) {
                    ViewUtils2.setBackground(this.content.getToolbarContainer(), new BitmapDrawable(bitmap));
                    return;
                }
                ViewUtils2.setBackground(this.content.getToolbarContainer(), new BitmapDrawable(Bitmap.createBitmap(bitmap, 0, top, width, height)));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setToolbarBackground.(Landroid/graphics/drawable/BitmapDrawable;Landroid/view/View;)V", new Object[]{this, drawable, mToolbarView});
    }

    @Override
    public void postBindView(JSONObject dinamicData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // Apart from forwarding to $ipChange when it is set, the bind and unbind hooks do
            // nothing.
            ipChange.ipc$dispatch("postBindView.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, dinamicData});
        }
    }

    @Override
    public void postUnBindView(JSONObject dinamicData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("postUnBindView.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, dinamicData});
        }
    }
}
