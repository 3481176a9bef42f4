/*
 * Renders one horizontal row from a SuperVipItemModel: a variable number of images, an optional
 * tag, a subtitle and a right icon from the layout. Images are EleImageView children inserted at
 * the front of the row. clear() moves those listed in inUseImageView onto recycledImageView, and
 * getImageView() hands recycled ones out before creating new ones, so repeated setModel calls
 * reuse views. Each constructor creates both stacks before init(), because init() ends with
 * clear(), which iterates inUseImageView. setModel(...) clears the row and, for a non-null model,
 * reports exposure, picks the background from highlighted, adds the images, fills tag and
 * subtitle, and attaches the debounced listener when a clickListener is present.
 */
package me.ele.account.ui.accountfragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import me.ele.R;
import me.ele.account.biz.model.user.SuperVipImage;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.DisplayUtils;
import me.ele.performance.core.AppMethodBeat;

public class SuperVipItemView extends LinearLayout {

    private static transient IpChange $ipChange;
    private SingleClickListener debouncedOnClickListener;
    /**
     * Last model passed to setModel; the click listener reads it at tap time.
     */
    private SuperVipItemModel model;
    private ImageView rightView;
    private TextView subtitleView;
    private TextView tagView;

    /**
     * Public fields read by setModel; images, tag and subtitle are rendered once per call, while
     * clickInfo and clickListener are read again on every tap through the stored model reference.
     */
    public static class SuperVipItemModel {
        public ArrayList<SuperVipImage> images;
        public SuperVipItemClickListener clickListener;
        public TrackerBuilder clickInfo;
        public TrackerBuilder exposeInfo;
        /**
         * When true, setModel uses the top-corner background; false keeps the same background that
         * clear() sets.
         */
        public boolean highlighted = false;
        public String label;
        public boolean selected;
        public CharSequence subtitle;
        public String tag;

        static {
            AppMethodBeat.i(36062);
            ReportUtil.addClassCallTime(-473454590);
            AppMethodBeat.o(36062);
        }

        public SuperVipItemModel() {
        }
    }

    public interface SuperVipItemClickListener {
        void onClick(View view, SuperVipItemModel superVipItemModel);
    }

    static {
        AppMethodBeat.i(36071);
        ReportUtil.addClassCallTime(574398557);
        AppMethodBeat.o(36071);
    }

    public SuperVipItemView(Context context) {
        super(context);
        AppMethodBeat.i(36063);
        // The stacks must exist before init(), whose final clear() iterates inUseImageView; each
        // constructor repeats these two lines for that reason.
        this.inUseImageView = new Stack<>();
        this.recycledImageView = new Stack<>();
        init();
        AppMethodBeat.o(36063);
    }

    public SuperVipItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        AppMethodBeat.i(36064);
        this.inUseImageView = new Stack<>();
        this.recycledImageView = new Stack<>();
        init();
        AppMethodBeat.o(36064);
    }

    public SuperVipItemView(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        AppMethodBeat.i(36065);
        this.inUseImageView = new Stack<>();
        this.recycledImageView = new Stack<>();
        init();
        AppMethodBeat.o(36065);
    }

    @TargetApi(21)
    public SuperVipItemView(Context context, AttributeSet attributeSet, int i, int i2) {
        super(context, attributeSet, i, i2);
        AppMethodBeat.i(36066);
        this.inUseImageView = new Stack<>();
        this.recycledImageView = new Stack<>();
        init();
        AppMethodBeat.o(36066);
    }

    protected void init() {
        AppMethodBeat.i(36067);
        // When the runtime supports key "24539", the call is handed to $ipChange and the body is
        // skipped; every exit pairs AppMethodBeat.o with the id given to AppMethodBeat.i.
        if (AndroidInstantRuntime.support(this.$ipChange, "24539")) {
            this.$ipChange.ipc$dispatch("24539", new Object[]{this});
            AppMethodBeat.o(36067);
            return;
        }
        inflate(getContext(), R.layout.account_fragment_super_vip_item, this);
        setOrientation(0);
        // The same 12/11/8/11 dp padding is applied again in clear() and setModel after each
        // background change.
        setPadding(DisplayUtils.dp2px(12.0f), DisplayUtils.dp2px(11.0f), DisplayUtils.dp2px(8.0f), DisplayUtils.dp2px(11.0f));
        setGravity(16);
        this.tagView = (TextView) findViewById(R.id.account_fragment_super_vip_item_tag);
        this.subtitleView = (TextView) findViewById(R.id.account_fragment_super_vip_item_sub_title);
        this.rightView = (ImageView) findViewById(R.id.account_fragment_super_vip_item_right_icon);
        // Created once and reused; it dereferences model without a null check, which holds because
        // setModel attaches it only for a non-null model and clear() detaches it.
        this.debouncedOnClickListener = new SingleClickListener() {
            private static transient IpChange $ipChange;

            static {
                AppMethodBeat.i(36061);
                ReportUtil.addClassCallTime(-2053766742);
                AppMethodBeat.o(36061);
            }

            @Override // me.ele.base.utils.SingleClickListener
            public void onSingleClick(View view) {
                AppMethodBeat.i(36060);
                if (AndroidInstantRuntime.support(this.$ipChange, "24449")) {
                    this.$ipChange.ipc$dispatch("24449", new Object[]{this, view});
                    AppMethodBeat.o(36060);
                    return;
                }
                // The click is tracked before the callback runs.
                TrackerBuilder.trackClick(view, SuperVipItemView.this.model.clickInfo);
                if (SuperVipItemView.this.model.clickListener != null) {
                    SuperVipItemView.this.model.clickListener.onClick(view, SuperVipItemView.this.model);
                }
                AppMethodBeat.o(36060);
            }
        };
        clear();
        AppMethodBeat.o(36067);
    }

    public void clear() {
        AppMethodBeat.i(36068);
        if (AndroidInstantRuntime.support(this.$ipChange, "24527")) {
            this.$ipChange.ipc$dispatch("24527", new Object[]{this});
            AppMethodBeat.o(36068);
            return;
        }
        // setBackgroundResource can replace the view's padding with the drawable's own padding, so
        // the padding is set again right after it.
        setBackgroundResource(R.drawable.account_fragment_bonus_super_vip_bg);
        setPadding(DisplayUtils.dp2px(12.0f), DisplayUtils.dp2px(11.0f), DisplayUtils.dp2px(8.0f), DisplayUtils.dp2px(11.0f));
        // Detach the image views shown for the previous model and keep them for reuse
        Iterator<EleImageView> it = this.inUseImageView.iterator();
        while (it.hasNext()) {
            EleImageView next = it.next();
            // Views without a ViewGroup parent are not pushed to recycledImageView, and the
            // clear() below drops them from inUseImageView as well.
            if (next.getParent() instanceof ViewGroup) {
                ((ViewGroup) next.getParent()).removeView(next);
                this.recycledImageView.push(next);
            }
        }
        // After this, inUseImageView is empty, so a second clear() in a row finds nothing to
        // detach.
        this.inUseImageView.clear();
        // The tag view stays hidden (8 is GONE) until setModel gets a non-empty tag.
        this.tagView.setVisibility(8);
        this.subtitleView.setText((CharSequence) null);
        setOnClickListener(null);
        AppMethodBeat.o(36068);
    }

    /**
     * Returns a detached image view: the most recently recycled one (last in, first out) if any,
     * otherwise a new EleImageView. The caller must push it onto inUseImageView after adding it,
     * or clear() will not recycle it.
     */
    public EleImageView getImageView() {
        AppMethodBeat.i(36069);
        if (AndroidInstantRuntime.support(this.$ipChange, "24535")) {
            EleImageView eleImageView = (EleImageView) this.$ipChange.ipc$dispatch("24535", new Object[]{this});
            AppMethodBeat.o(36069);
            return eleImageView;
        } else if (!this.recycledImageView.isEmpty()) {
            EleImageView pop = this.recycledImageView.pop();
            AppMethodBeat.o(36069);
            return pop;
        } else {
            EleImageView eleImageView2 = new EleImageView(getContext());
            AppMethodBeat.o(36069);
            return eleImageView2;
        }
    }

    /**
     * Both are created in every constructor; inUseImageView holds images added by setModel, and
     * recycledImageView holds detached ones waiting for getImageView().
     */
    private Stack<EleImageView> inUseImageView;
    private Stack<EleImageView> recycledImageView;

    public void setModel(SuperVipItemModel superVipItemModel) {
        AppMethodBeat.i(36070);
        if (AndroidInstantRuntime.support(this.$ipChange, "24542")) {
            this.$ipChange.ipc$dispatch("24542", new Object[]{this, superVipItemModel});
            AppMethodBeat.o(36070);
            return;
        }
        this.model = superVipItemModel;
        // clear() runs before the null check, so a null model leaves an empty row with no images
        // and no click listener.
        clear();
        if (superVipItemModel == null) {
            AppMethodBeat.o(36070);
            return;
        }
        TrackerBuilder.expose(this, this.model.exposeInfo);
        // The background is chosen after clear() has set the default, and only the highlighted
        // case changes it.
        if (superVipItemModel.highlighted) {
            setBackgroundResource(R.drawable.account_fragment_bonus_super_vip_bg_top_conner);
        } else {
            setBackgroundResource(R.drawable.account_fragment_bonus_super_vip_bg);
        }
        // Reapplied because the background change just before can overwrite the padding.
        setPadding(DisplayUtils.dp2px(12.0f), DisplayUtils.dp2px(11.0f), DisplayUtils.dp2px(8.0f), DisplayUtils.dp2px(11.0f));
        if (superVipItemModel.images != null) {
            ArrayList<SuperVipImage> arrayList = superVipItemModel.images;
            // Each image is sized from its width and height through dp2px and inserted at index i,
            // so the images keep list order ahead of the views inflated in init(). For two images,
            // the first goes to index 0 with no margin and the second to index 1 with an 8 dp left
            // margin.
            for (int i = 0; i < arrayList.size(); i++) {
                SuperVipImage vipImage = arrayList.get(i);
                EleImageView imageView = getImageView();
                imageView.setImageUrl(ImageUrlBuilder.of(vipImage.getImageUrl()));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dp2px(vipImage.getWidth().longValue()), DisplayUtils.dp2px(vipImage.getHeight().longValue()));
                if (i != 0) {
                    layoutParams.leftMargin = DisplayUtils.dp2px(8.0f);
                }
                imageView.setLayoutParams(layoutParams);
                addView(imageView, i);
                // Recorded here so the next clear() detaches and recycles it.
                this.inUseImageView.push(imageView);
            }
        }
        // A null or empty tag leaves the tag view GONE from clear().
        if (!TextUtils.isEmpty(superVipItemModel.tag)) {
            this.tagView.setVisibility(0);
            this.tagView.setText(superVipItemModel.tag);
        }
        // Set even when null, which leaves the subtitle empty; as a CharSequence it keeps any
        // styling the caller applied.
        this.subtitleView.setText(superVipItemModel.subtitle);
        // Without a clickListener the row keeps the null listener from clear(), so taps are
        // neither tracked nor delivered.
        if (superVipItemModel.clickListener != null) {
            setOnClickListener(this.debouncedOnClickListener);
        }
        AppMethodBeat.o(36070);
    }
}
