/*
 * Binds text attributes onto a text delegate after the base view attributes are bound. onBindData
 * applies, in order, the text, the text color, the compound drawables and the line limit, each
 * read from the same argument map. Each step does nothing when its key is absent. Text can be a
 * literal, an "@" string resource or HTML, whose embedded images HtmlImageGetter resolves as local
 * images. Colors and drawables likewise accept "@" resource references.
 */
package com.lorrezo.android.mist.core.bind.viewbind;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateContext;
import com.lorrezo.android.mist.core.Actor;
import com.lorrezo.android.mist.core.internal.RUtils;
import com.lorrezo.android.mist.delegate.TextViewDelegate;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.util.ImageLoader;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Map;

/**
 * text view bind
 */
public class TextViewAttrBind extends ViewAttrBind {

    @Override
    public void onBindData(Env env, TemplateContext context, ViewDelegate delegate, Map<String, Object> argData, Actor actor) {
        super.onBindData(env, context, delegate, argData, actor);
        // A null or empty map stops after the superclass binding, before the delegate cast.
        if (argData == null || argData.isEmpty()) {
            return;
        }
        // Unlike the image binder there is no type check, so a delegate of another type throws
        // ClassCastException here.
        TextViewDelegate textViewDelegate = (TextViewDelegate) delegate;
        setText(env, getPackageName(), textViewDelegate, argData);
        setTextColor(textViewDelegate, argData);
        setTextDrawable(env, textViewDelegate, argData);
        setMaxLine(textViewDelegate, argData);
    }

    /***
     * set text attribute
     *
     * @param env      MistEnv
     * @param textViewDelegate TextView
     * @param argData  data
     */
    private void setText(Env env, String packName, TextViewDelegate textViewDelegate, Map<String, Object> argData) {
        // An absent key leaves the current text; a key present with a null value uses def_text, or
        // an empty string if that is null.
        if (!argData.containsKey("text")) {
            return;
        }
        Object obj = argData.get("text");
        String targetText;
        if (obj == null) {
            targetText = getStringValue(textViewDelegate.getContext(), "def_text", argData);
            if (targetText == null) {
                targetText = "";
            }
        } else {
            targetText = obj.toString();
        }
        // support string resource
        if (targetText.startsWith("@")) {
            Resources resources = textViewDelegate.getResources();
            try {
                int strResId = resources.getIdentifier(targetText, "string", packName);
                if (strResId > 0) {
                    targetText = resources.getString(strResId);
                }
            } catch (Throwable e) {  // more fault tolerant
                KbdLog.e("error occur while get string resource : " + targetText, e);
            }
        } else if (targetText.contains("<") && (targetText.contains("</") || targetText.contains("/>"))) {  //html
            float scale = textViewDelegate.getResources().getDisplayMetrics().density;
            try {
                textViewDelegate.setText(Html.fromHtml(targetText, new HtmlImageGetter(env, textViewDelegate), null));
            } catch (Throwable e) {
                KbdLog.e("Error occur while show html:" + targetText, e);
            }
            // Returning here skips the plain setText below, so when HTML parsing throws, the
            // previous text stays.
            return;
        }
        textViewDelegate.setText(targetText);
    }

    /***
     * set TextView color
     *
     * @param textView TextView
     * @param argData  data
     */
    private void setTextColor(TextViewDelegate textView, Map<String, Object> argData) {
        if (!argData.containsKey("textColor")) {
            return;
        }
        String value = getStringValue(textView.getContext(), "textColor", argData);
        // A reference is looked up with a null type, so the name itself must carry its resource
        // type.
        if (value.startsWith("@")) {
            Resources resources = textView.getResources();
            try {
                int colorId = resources.getIdentifier(value, null, this.getPackageName());
                if (colorId > 0) {
                    try {
                        textView.setTextColor(resources.getColor(colorId));
                    } catch (Resources.NotFoundException e) {
                        KbdLog.e("error occur while get color : " + value + " with id=" + colorId + " then try ColorStateList.", e);
                        // Tried when getColor throws NotFoundException, so a color resource that
                        // only resolves as a ColorStateList still applies.
                        textView.setTextColor(resources.getColorStateList(colorId));
                    }
                }

            } catch (Throwable e) {
                // more fault tolerant
                KbdLog.e("error occur while get string resource : " + value, e);
            }
            return;
        } else {
            // Literal colors go through getColorValue; if it yields null, def_textColor is tried,
            // and if both are null the color stays.
            Integer color = getColorValue(textView.getContext(), "textColor", argData);
            if (color != null) {
                textView.setTextColor(color);
            } else {
                color = getColorValue(textView.getContext(), "def_textColor", argData);
                if (color != null) {
                    textView.setTextColor(color);
                }
            }
        }
    }

    /**
     * load drawable for text view
     */
    private void setTextDrawable(Env env, TextViewDelegate textView, Map<String, Object> argData) {
        boolean contains = false;
        // The slots follow the left, top, right, bottom order that
        // setCompoundDrawablesWithIntrinsicBounds expects.
        Map[] drawables = new Map[4];
        if (argData.containsKey("drawableLeft")) {
            drawables[0] = (Map) argData.get("drawableLeft");
            contains = true;
        }
        if (argData.containsKey("drawableTop")) {
            drawables[1] = (Map) argData.get("drawableTop");
            contains = true;
        }
        if (argData.containsKey("drawableRight")) {
            drawables[2] = (Map) argData.get("drawableRight");
            contains = true;
        }
        if (argData.containsKey("drawableBottom")) {
            drawables[3] = (Map) argData.get("drawableBottom");
            contains = true;
        }
        // If any one side is given, all four are set at once, so sides not listed are cleared to
        // null.
        if (contains) {
            loadTextDrawable(env, textView, drawables);
        }

    }

    /**
     * load text drawable
     */
    private void loadTextDrawable(Env env, TextViewDelegate textView, Map[] datas) {
        Drawable[] drawables = new Drawable[4];
        for (int i = 0; i < datas.length; i++) {
            Map imgData = datas[i];
            if (imgData != null) {
                String src = getStringValue(textView.getContext(), "src", imgData);

                //loading for local resource
                if (src.startsWith("@")) {
                    drawables[i] = getLocalDrawable(env, textView, src);
                }
            }
        }
        setDrawable(textView, drawables);
    }

    private void setDrawable(TextViewDelegate textView, Drawable[] drawables) {
        if (drawables != null && drawables.length > 3) {
            textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * load drawable local resource
     */
    private Drawable getLocalDrawable(Env env, TextViewDelegate textView, String resourceName) {
        int resourceId = RUtils.getResource(env, textView.getContext(), resourceName);
        // An id of 0 from RUtils means no resource was found, and the side is left empty.
        if (resourceId == 0) {
            return null;
        }
        Drawable drawable = textView.getResources().getDrawable(resourceId);
        return drawable;
    }

    /***
     * set max lines
     */
    private void setMaxLine(TextViewDelegate textViewDelegate, Map<String, Object> argData) {
        if (!argData.containsKey("maxLine")) {
            return;
        }
        Object maxLine = argData.get("maxLine");
        // The default of 1 means single-line, used when a string fails to parse: "abc" and "2.5"
        // both give one line.
        int maxLineValue = 1;
        if (maxLine instanceof Number) {
            // Numbers are truncated and clamped to at least 1: 2.7 gives 2 and -3 gives 1.
            maxLineValue = ((Number) maxLine).intValue();
            maxLineValue = Math.max(maxLineValue, 1);
        } else {
            try {
                maxLineValue = Integer.parseInt(String.valueOf(maxLine));
                maxLineValue = Math.max(maxLineValue, 1);
            } catch (Throwable ignore) {
            }
        }
        // Only values above 1 turn off single-line mode; "3" gives multi-line text with at most
        // three lines.
        if (maxLineValue > 1) {
            textViewDelegate.setSingleLine(false);
            textViewDelegate.setMaxLines(maxLineValue);
        } else {
            textViewDelegate.setSingleLine(true);
        }
    }

    /**
     * html image getter
     *
     */
    public class HtmlImageGetter implements Html.ImageGetter {
        TextViewDelegate delegate;
        Env env;

        HtmlImageGetter(Env env, TextViewDelegate delegate) {
            this.env = env;
            this.delegate = delegate;
        }

        @Override
        public Drawable getDrawable(String source) {
            Drawable d = ImageLoader.loadLocalImage(env, delegate, source, false, false);
            return d;
        }
    }

}
