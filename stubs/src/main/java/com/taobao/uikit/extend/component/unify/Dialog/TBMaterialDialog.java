// Stand-in for the UI kit's material dialog (com.taobao.uikit.extend.component.unify.Dialog): the UI kit is not had here.
package com.taobao.uikit.extend.component.unify.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

/** A dialog that shows the view it was built with, or else its message. */
public class TBMaterialDialog extends Dialog {

    protected TBMaterialDialog(Builder builder) {
        super(builder.context);
        if (builder.customView != null) {
            View content = builder.customView;
            if (builder.wrapInScrollView) {
                ScrollView scroll = new ScrollView(builder.context);
                scroll.addView(content);
                content = scroll;
            }
            setContentView(content);
        }
    }

    public void setMessage(CharSequence message) {
        TextView text = new TextView(getContext());
        text.setText(message);
        setContentView(text);
    }

    public static class Builder {
        private final Context context;
        private View customView;
        private boolean wrapInScrollView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public TBMaterialDialog build() {
            return new TBMaterialDialog(this);
        }
    }
}
