/*
 * Maps one view to one element subclass, tested in a fixed order: TextView, a class name
 * containing WXTextView, ImageView, system WebView, UC WebView, ProgressBar, then a catch-all.
 * Each element gets its BaseInfo from BaseElementFactory, so a null view throws before any branch
 * runs.
 */
package com.taobao.monitor.terminator.ui.uielement;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ElementTransferImpl implements ElementTransfer<View, Element> {

    @Override
    public Element ui2Description(View view) {
        BaseElement.BaseInfo baseInfo = BaseElementFactory.createBaseInfo(view);
        Element result = null;
        String simpleName = view.getClass().getSimpleName();

        // Order matters: a TextView subclass whose name contains WXTextView takes this branch and
        // stores its text, not its content description.
        if (view instanceof TextView) {
            result = new TextElement(baseInfo);
            ((TextElement) result).setText(((TextView) view).getText().toString());
        } else if (simpleName.contains("WXTextView")){
            // Views matched only by name use the content description as text, or the class name
            // when it is null or empty, trimmed either way.
            result = new TextElement(baseInfo);
            String text = null;
            CharSequence contentDescription = view.getContentDescription();
            if (!TextUtils.isEmpty(contentDescription)) {
                text = contentDescription.toString();
            } else {
                text = simpleName;
            }
            ((TextElement) result).setText(text.trim());
        }
        else if (view instanceof ImageView) {
            result = new ImageElement(baseInfo);
            Drawable drawable = ((ImageView) view).getDrawable();

            // Without a drawable the src stays null, and the line ends in null.
            if (drawable != null) {
                ((ImageElement) result).setSrc(imageUrl((ImageView) view));
            }

        }else if (view instanceof WebView) {
            result = new WebElement(baseInfo);
            ((WebElement) result).setUrl(((WebView)view).getUrl());
        }else if (view instanceof com.uc.webview.export.WebView) {
            result = new WebElement(baseInfo);
            ((WebElement) result).setUrl(((com.uc.webview.export.WebView)view).getUrl());
        } else if (view instanceof ProgressBar) {
            // Progress is stored as its decimal string, so a bar at 40 ends its line with 40.
            result = new ProgressElement(baseInfo);
            ((ProgressElement) result).setProgress("" + ((ProgressBar) view).getProgress());
        } else {
            result = new OtherElement(baseInfo);
            String returnCont = null;
            CharSequence contentDescription = view.getContentDescription();
            if (!TextUtils.isEmpty(contentDescription)) {
                returnCont = contentDescription.toString();
            } else {
                returnCont = simpleName;
            }
            ((OtherElement) result).setExtend(returnCont.trim());


        }

        return result;
    }



    /**
     * Every image gets the same fixed token, so image lines carry no per-image source.
     */
    private String imageUrl(ImageView imageView) {
        return "IMAGE_ICON_TOKEN";
    }
}
