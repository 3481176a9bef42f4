/*
 * A FrameLayout that inflates life_view_fake_input into itself, keeps references to its TextView
 * and ImageView, and lets callers only change the text and hide the icon. Each constructor ends in
 * init, which inflates the layout first and then looks up the child views. The view's text is held
 * in a TextView reference rather than an editable field.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;

public final class FakeInputView extends FrameLayout {

    static {
        ReportUtil.addClassCallTime(120906574);
    }

    private static transient IpChange $ipChange;
    /**
     * Both are set in getViews after inflation; setText relies on the layout's R.id.editor element
     * existing, while hideIcon tolerates a missing R.id.icon.
     */
    private TextView editor;
    private ImageView icon;

    public FakeInputView(Context context) {
        super(context);
        init(context);
    }

    public FakeInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FakeInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Replaces the shown text; editor is dereferenced without a null check, so the layout must
     * contain R.id.editor.
     */
    public void setText(@NonNull CharSequence text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39562")) {
            ipChange.ipc$dispatch("39562", new Object[]{this, text});
            return;
        }
        this.editor.setText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39555")) {
            ipChange.ipc$dispatch("39555", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39558")) {
            ipChange.ipc$dispatch("39558", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Every constructor ends here, so the child views exist and the fields are set before any
     * public method can be called.
     */
    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39539")) {
            ipChange.ipc$dispatch("39539", new Object[]{this, context});
            return;
        }
        // attachToRoot is true, so the inflated views become children of this FrameLayout and
        // findViewById can find them directly.
        LayoutInflater.from(context).inflate(R.layout.life_view_fake_input, this, true);
        initCreate();
        getViews();
        initViews();
    }

    private void getViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39528")) {
            ipChange.ipc$dispatch("39528", new Object[]{this});
            return;
        }
        this.editor = (TextView) findViewById(R.id.editor);
        this.icon = (ImageView) findViewById(R.id.icon);
    }

    /**
     * Safe to call when the layout has no R.id.icon, because a null icon leaves the method with no
     * effect.
     */
    public void hideIcon() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39533")) {
            ipChange.ipc$dispatch("39533", new Object[]{this});
            return;
        }
        ImageView imageView = this.icon;
        if (imageView != null) {
            // Visibility 8 is View.GONE, so the icon takes up no layout space rather than just
            // becoming invisible.
            imageView.setVisibility(8);
        }
    }

    private void initCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39544")) {
            ipChange.ipc$dispatch("39544", new Object[]{this});
        }
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39548")) {
            ipChange.ipc$dispatch("39548", new Object[]{this});
        }
    }
}
