/*
 * Fills a strip of entries inside a header view with image and text children built in code.
 * bindView must run first, because it looks up the container by id and keeps it. setEntries and
 * addEntry use that container without a null check, while setContainerVisibility does nothing when
 * it is unset. setEntries rebuilds the strip from scratch on each call and hides it for a null or
 * empty list.
 */
package me.ele.shopdetailv2.header.widget.pindan;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.DimenUtils;

public class PindanEntryController {
    private transient static IpChange $ipChange;
    private Context context;
    private LinearLayout entryContainer;

    static {
        ReportUtil.addClassCallTime(-819832532);
    }

    public PindanEntryController(Context context2) {
        this.context = context2;
    }

    public View bindView(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "217")) {
            return (View) ipChange.ipc$dispatch("217", new Object[]{this, view});
        }
        // The cast assumes that the view with this id is a LinearLayout, and the same container is
        // returned to the caller.
        this.entryContainer = (LinearLayout) view.findViewById(R.id.pindan_entry_v2);
        return this.entryContainer;
    }

    /**
     * Width, height and right margin arrive in dp and are converted to pixels. The image is
     * center-cropped to that fixed box and loaded from the URL.
     */
    private EleImageView createImageEntry(String str, int i, int i2, int i3) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198")) {
            return (EleImageView) ipChange.ipc$dispatch("198", new Object[]{this, str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)});
        }
        EleImageView eleImageView = new EleImageView(this.context);
        int dpToPx = dpToPx((float) i);
        int dpToPx2 = dpToPx((float) i2);
        ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(dpToPx, dpToPx2);
        marginLayoutParams.setMargins(0, 0, dpToPx((float) i3), 0);
        eleImageView.setLayoutParams(marginLayoutParams);
        eleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        eleImageView.setImageUrl(str);
        return eleImageView;
    }

    private TextView createTextEntry(String str, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207")) {
            return (TextView) ipChange.ipc$dispatch("207", new Object[]{this, str, Integer.valueOf(i)});
        }
        TextView textView = new TextView(this.context);
        // Text entries wrap their content and get no margin. Unit 1 is
        // TypedValue.COMPLEX_UNIT_DIP, so the size of 12 is in dp and does not follow the user's
        // font scale.
        textView.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
        textView.setTextColor(i);
        textView.setTextSize(1, 12.0f);
        textView.setText(str);
        return textView;
    }

    private void addEntry(PindanEntryItem pindanEntry, boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132")) {
            // Null items are skipped without notice. Because the last flag comes from list
            // position, a null final item leaves the image before it with its 4 dp margin.
            ipChange.ipc$dispatch("132", new Object[]{this, pindanEntry, Boolean.valueOf(z)});
        } else if (pindanEntry != null) {
            // The last entry gets no trailing margin
            this.entryContainer.addView(pindanEntry.isImage() ? createImageEntry(pindanEntry.url, pindanEntry.width, pindanEntry.height, z ? 0 : 4) : createTextEntry(pindanEntry.text, pindanEntry.getTitleColor()));
        }
    }

    public void setEntries(List<PindanEntryItem> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "183")) {
            ipChange.ipc$dispatch("183", new Object[]{this, list});
            return;
        }
        // Old children are removed before the empty check, so an empty list both clears and hides
        // the strip (8 is GONE); otherwise the strip is shown (0 is VISIBLE).
        this.entryContainer.removeAllViews();
        if (list == null || list.isEmpty()) {
            this.entryContainer.setVisibility(8);
            return;
        }
        this.entryContainer.setVisibility(0);
        for (int i = 0; i < list.size(); i++) {
            // For a list of three, only index 2 gives i + 1 == 3 and is marked last.
            addEntry(list.get(i), i + 1 == list.size());
        }
    }

    private int dpToPx(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "223")) {
            return ((Integer) ipChange.ipc$dispatch("223", new Object[]{this, Float.valueOf(f)})).intValue();
        }
        return DimenUtils.dpToPx(f);
    }

    public void setContainerVisibility(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "229")) {
            ipChange.ipc$dispatch("229", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // Does nothing if bindView has not run yet.
        LinearLayout linearLayout = this.entryContainer;
        if (linearLayout != null) {
            linearLayout.setVisibility(i);
        }
    }
}
