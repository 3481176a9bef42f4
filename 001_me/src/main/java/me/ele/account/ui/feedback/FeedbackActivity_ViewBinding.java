/*
 * Binds FeedbackActivity's views to the activity and routes clicks on four of them to its
 * handlers. The constructor fetches each view as required, casts those whose field has a widget
 * type, writes them into the target's fields, keeps its own reference to each clickable view and
 * gives it a debounced listener. unbind nulls all seven target fields, clears the four listeners
 * and drops the target, so a second unbind throws. Every listener body and unbind check the static
 * $ipChange first; if it is an IpChange, they forward the method descriptor and arguments to
 * ipc$dispatch instead.
 */
package me.ele.account.ui.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.account.widget.InkView;
import me.ele.component.widget.LiveEditText;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
    public static transient volatile IpChange $ipChange;
    public T target;
    /**
     * These four mirror the clickable views, and unbind uses them to detach listeners after the
     * target's matching fields are already null.
     */
    private View clearBtnView;
    private View drawTabView;
    private View textTabView;
    private View editorContainerView;

    static {
        ReportUtil.addClassCallTime(-612748242);
        ReportUtil.addClassCallTime(714422221);
    }

    @UiThread
    public FeedbackActivity_ViewBinding(T target, View source) {
        this.target = target;
        // Required lookup: Butter Knife throws if the view is absent, and the quoted text names
        // the field in that error message.
        target.inkView = Utils.findRequiredViewAsType(source, 2131298392, "field 'inkView'", InkView.class);
        // One lookup serves both the clearButton field and the click binding, so the same View
        // object is cast for the field and kept here for the listener.
        View view = Utils.findRequiredView(source, 2131296881, "field 'clearBtn' and method 'onClearButtonClick'");
        // castView throws if the view is not an ImageButton, rather than leaving a field of the
        // wrong type.
        target.clearButton = Utils.castView(view, 2131296881, "field 'clearBtn'", ImageButton.class);
        this.clearBtnView = view;
        // DebouncingOnClickListener drops a click that arrives before the re-enable posted after
        // the previous click, so a quick double tap calls onClearButtonClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onClearButtonClick();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        // tabContainer is bound as a plain View without a listener, while drawTab and textTab
        // below each get their own handler.
        target.tabContainer = Utils.findRequiredView(source, 2131297832, "field 'tabContainer'");
        View view2 = Utils.findRequiredView(source, 2131297833, "field 'drawTab' and method 'onDrawTabClick'");
        target.drawTab = Utils.castView(view2, 2131297833, "field 'drawTab'", LinearLayout.class);
        this.drawTabView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onDrawTabClick();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        View view3 = Utils.findRequiredView(source, 2131297834, "field 'textTab' and method 'onTextTabClick'");
        target.textTab = Utils.castView(view3, 2131297834, "field 'textTab'", LinearLayout.class);
        this.textTabView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onTextTabClick();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        // editorContainer becomes a FrameLayout field and also takes clicks that go to
        // onEditorBackgroundClick; the editor is bound after it as a separate field with no
        // listener.
        View view4 = Utils.findRequiredView(source, 2131297828, "field 'editorContainer' and method 'onEditorBackgroundClick'");
        target.editorContainer = Utils.castView(view4, 2131297828, "field 'editorContainer'", FrameLayout.class);
        this.editorContainerView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void doClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !(ipChange instanceof IpChange)) {
                    target.onEditorBackgroundClick();
                } else {
                    ipChange.ipc$dispatch("doClick.(Landroid/view/View;)V", new Object[]{this, v});
                }
            }
        });
        target.editor = Utils.findRequiredViewAsType(source, 2131297827, "field 'editor'", LiveEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            T t = this.target;
            // A null target means unbind already ran, so the path below throws instead of clearing
            // twice.
            if (t != null) {
                t.inkView = null;
                t.clearButton = null;
                t.tabContainer = null;
                t.drawTab = null;
                t.textTab = null;
                t.editorContainer = null;
                t.editor = null;
                // Listeners are removed through the binding's own references, because the target's
                // copies of these views were nulled just above.
                this.clearBtnView.setOnClickListener(null);
                this.clearBtnView = null;
                this.drawTabView.setOnClickListener(null);
                this.drawTabView = null;
                this.textTabView.setOnClickListener(null);
                this.textTabView = null;
                this.editorContainerView.setOnClickListener(null);
                this.editorContainerView = null;
                this.target = null;
                return;
            }
            throw new IllegalStateException("Bindings already cleared.");
        }
        ipChange.ipc$dispatch("unbind.()V", new Object[]{this});
    }
}
