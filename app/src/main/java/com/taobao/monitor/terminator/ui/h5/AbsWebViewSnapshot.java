/*
 * Captures a WebView's rendered DOM as a WebDescription and hands it to listeners. takeSnapshot
 * records the view's window position and size, then the subclass injects the script and
 * asynchronously passes its text result to setValue. setValue parses that text once using the
 * recorded ratio and notifies every registered listener. Listeners added later get the stored
 * description straight away.
 */
package com.taobao.monitor.terminator.ui.h5;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.UiThread;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsWebViewSnapshot implements WebSnapshot {

    /**
     * dom2UiDescription returns a ScreenInfo line with screen width and height, then one line per
     * element whose descendants produced nothing. Each line is space-separated: kind, tag, -1,
     * absolute top, absolute left, width, height, -1, then image source or inner text. Scripts,
     * styles, hidden and zero-size elements are skipped.
     */
    protected static final String DOM_2_UI_DESCRIPTION_JS = "javascript:function getTop(e){var offset=e.offsetTop;if(e.offsetParent!=null){offset+=getTop(e.offsetParent)}return offset}function getLeft(e){var offset=e.offsetLeft;if(e.offsetParent!=null){offset+=getLeft(e.offsetParent)}return offset}function isValidElement(element){if(element.nodeName==\"SCRIPT\"||element.nodeName==\"STYLE\"||element.hidden){return false}if(element.offsetWidth*element.offsetHeight==0){return false}if(element.nodeName==\"IMG\"){return true}else{if(element.innerHTML!=undefined){var content=element.innerHTML.trim();if(content.length>0&&content[0]==\"<\"){return false}else{if(content.length>9&&content.substr(0,9)==\"&lt;style\"){return false}}}else{if(element.style!=undefined&&element.style.backgroundImage!=undefined&&element.style.backgroundImage.trim().length>1){return true}return false}}return true}function dom2Element(element){if(!isValidElement(element)){return\"\"}var type=\"\";var extend=\"\";if(element.nodeName==\"IMG\"){type=\"IMG\";extend=element.src}else{if(element.innerHTML!=undefined&&element.innerHTML.trim().length>0){type=element.nodeName;extend=element.innerText}else{if(element.style!=undefined&&element.style.backgroundImage!=undefined&&element.style.backgroundImage.trim().length>1){type=\"IMG\";extend=element.style.backgroundImage}}}if(type==\"\"){return\"\"}var SPLIT=\" \";var ret=type+SPLIT+element.tagName+SPLIT+\"-1\"+SPLIT+getTop(element)+SPLIT+getLeft(element)+SPLIT+element.offsetWidth+SPLIT+element.offsetHeight+SPLIT+\"-1\"+SPLIT+extend+\"\\n\";return ret}function traverseDomTree(dom){if(dom===undefined||dom.innerHTML===undefined){return\"\"}if(dom.nodeName==\"SCRIPT\"){return\"\"}var uiDescription=\"\";if(dom.hasChildNodes()){var children=dom.childNodes;for(var i=0;i<children.length;i++){var child=children[i];uiDescription=uiDescription+traverseDomTree(child)}}if(uiDescription==\"\"){uiDescription=dom2Element(dom)}return uiDescription}function dom2UiDescription(){var screenInfo=\"ScreenInfo:\"+window.screen.width+\" \"+window.screen.height+\"\\n\";return screenInfo+traverseDomTree(document.body)};";


    private static final String TAG = "WebUiSnapshot";

    private final List<DataChangedListener> listeners = new ArrayList<>();

    private WebDescription description;
    /**
     * Set in takeSnapshot before the script is injected, so it is available when setValue parses
     * the result.
     */
    private WebViewRatio ratio;

    @UiThread
    @Override
    public final void takeSnapshot(View view) {
        // Below KitKat nothing is recorded or injected, so getSnapshot stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int[] location = new int[2];
            view.getLocationInWindow(location);
            // location holds x then y, so location[1], the top, is passed first.
            ratio = new WebViewRatio(location[1], location[0], view.getWidth(), view.getHeight());
            doTakeSnapshot(view);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected abstract void doTakeSnapshot(View view);

    protected final void setValue(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Only the first successfully parsed value is kept; later results are dropped, so
        // listeners fire at most once per snapshot from here.
        if (description != null) {
            return;
        }

        description = new Value2WebDescriptionTransfer(ratio).transfer(value);
        // A failed parse leaves description null, so a later value can still try.
        if (description != null) {
            for (DataChangedListener listener : listeners) {
                listener.onDataChanged(description);
            }
        }
    }


    public void addDataChangedListener(DataChangedListener listener) {
        if (listener != null) {
            listeners.add(listener);
            //如果已值可以使用之后 直接回调
            WebDescription description = this.description;
            if (description != null) {
                listener.onDataChanged(description);
            }
        }
    }


    @Override
    public final WebDescription getSnapshot() {
        return description;
    }


    public interface DataChangedListener {
        void onDataChanged(WebDescription description);
    }
}
