/*
 * Builds a plain-text description of the screen. takeSnapshot creates an InnerUiAnalyzer for the
 * dump view and passes it to a tree walker, first over the dump view and then over the topmost
 * dialog if there is one. The analyzer turns views into elements and remembers a web page
 * snapshot. getSnapshot then renders all of this into a one-entry map. takeSnapshot must run
 * before getSnapshot, because uiAnalyzer is null until then, and each call starts a fresh analyzer
 * that replaces the previous one.
 */
package com.taobao.monitor.terminator.ui.snapshot;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.monitor.terminator.ui.UiAllErgodicImpl;
import com.taobao.monitor.terminator.ui.UiAnalyzer;
import com.taobao.monitor.terminator.ui.UiAnalyzerResult;
import com.taobao.monitor.terminator.ui.UiErgodic;
import com.taobao.monitor.terminator.ui.dialog.DialogUtils;
import com.taobao.monitor.terminator.ui.h5.SysWebSnapshot;
import com.taobao.monitor.terminator.ui.h5.UCWebSnapshot;
import com.taobao.monitor.terminator.ui.h5.WebDescription;
import com.taobao.monitor.terminator.ui.h5.WebDescription2UiDescriptionTransfer;
import com.taobao.monitor.terminator.ui.h5.WebSnapshot;
import com.taobao.monitor.terminator.ui.uielement.BaseElement;
import com.taobao.monitor.terminator.ui.uielement.Element;
import com.taobao.monitor.terminator.ui.uielement.ElementTransfer;
import com.taobao.monitor.terminator.ui.uielement.ElementTransferImpl;
import com.taobao.monitor.terminator.ui.uielement.NullElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;

public class UiDescriptionSnapshot implements Snapshot {

    private static final String TAG = "UiDescriptionSnapshot";

    /**
     * Replaced on every takeSnapshot, so getSnapshot always describes the latest walk.
     */
    private InnerUiAnalyzer uiAnalyzer;

    public static class InnerUiAnalyzer implements UiAnalyzer {
        private final ElementTransfer elementTransfer = new ElementTransferImpl();
        private List<Element> elements = new ArrayList<>();
        /**
         * Only one is kept: each web view visited overwrites it, so only the last web view's page
         * reaches the result.
         */
        private WebSnapshot webViewSnapshot = null;


        /**
         * The meta element is added first, so it heads the rendered output ahead of every visited
         * view.
         */
        private InnerUiAnalyzer(View dumpView) {
            elements.add(createMetaElement(dumpView));
        }


        private BaseElement createMetaElement(View dumpView) {
            BaseElement.Builder builder = new BaseElement.Builder();
            builder.setWidth(dumpView.getWidth());
            builder.setHeight(dumpView.getHeight());
            builder.setTypeId("width_height");
            // An anonymous subclass that reports type "meta" with no extension, carrying only the
            // root's width and height.
            BaseElement baseElement = new BaseElement(new BaseElement.BaseInfo(builder)) {
                @Override
                public String extend() {
                    return null;
                }

                @Override
                public String type() {
                    return "meta";
                }
            };
            return baseElement;
        }

        @Override
        public void analysis(View view) {
            view2UiDescription(view);
        }

        private void view2UiDescription(View view) {
            /**
             * <p>
             * 1.专用view int ......
             * 2.WebView ,UCWebView 等
             * 4,ViewGroup,另行处理，无数据生产
             * 3.其它一般view
             */

            String simpleName = view.getClass().getSimpleName();
            // TextureView is matched by class-name suffix and checked first. Web views are tested
            // before the ViewGroup branch because android.webkit.WebView is itself a ViewGroup and
            // would otherwise produce no element.
            if (simpleName.endsWith("TextureView")) {
                elements.add(elementTransfer.ui2Description(view));
            } else if (view instanceof WebView) {
                addSnapshotIfNotExist(view);
                elements.add(elementTransfer.ui2Description(view));
            } else if (view instanceof com.uc.webview.export.WebView) {
                addSnapshotIfNotExist(view);
                elements.add(elementTransfer.ui2Description(view));
            } else if (view instanceof ViewGroup) {

            } else {
                elements.add(elementTransfer.ui2Description(view));
            }

        }

        private void addSnapshotIfNotExist(View view) {
            // A snapshot already stored in the view's tag is reused; only when none is present is
            // a new one created and taken now for the matching web view type.
            Object tag = view.getTag(R.id.web_view_snapshot);
            if (tag instanceof WebSnapshot) {
                webViewSnapshot = (WebSnapshot) tag;
            } else {
                if (view instanceof WebView) {
                    webViewSnapshot = new SysWebSnapshot();
                    webViewSnapshot.takeSnapshot(view);
                } else if (view instanceof com.uc.webview.export.WebView) {
                    webViewSnapshot = new UCWebSnapshot();
                    webViewSnapshot.takeSnapshot(view);
                }
            }
        }


        @Override
        public UiAnalyzerResult result() {
            /**
             * string builder append
             * toElementString function
             */
            StringBuilder stringBuilder = new StringBuilder();
            int size = elements.size();
            for (int i = 0; i < size; i++) {
                try {
                    // Each element goes on its own line. An element that throws while rendering is
                    // skipped, so one bad view does not lose the rest of the description.
                    stringBuilder.append(elements.get(i).toElementString()).append("\n");
                } catch (Exception e) {
                }
            }

            if (webViewSnapshot != null) {
                WebDescription snapshot = webViewSnapshot.getSnapshot();
                if (snapshot != null) {
                    String transfer = new WebDescription2UiDescriptionTransfer().transfer(snapshot);
                    if (!TextUtils.isEmpty(transfer)) {
                        stringBuilder.append(transfer);
                    }
                } else {
                    // When a web view was seen but its snapshot has no description, a 1x1
                    // "webview" placeholder is written instead, so the output still shows that a
                    // web view was present.
                    BaseElement.Builder builder = new BaseElement.Builder();
                    builder.setWidth(1);
                    builder.setHeight(1);
                    builder.setTypeId("webview");
                    Element element = new NullElement(new BaseElement.BaseInfo(builder));
                    stringBuilder.append(element.toElementString());
                }
            }
            // The summary is always "InnerUiAnalyzer", and getSnapshot uses it as the map key.
            return new UiAnalyzerResult(InnerUiAnalyzer.class.getSimpleName(), stringBuilder.toString());
        }
    }

    //根据dumpView获得一个View树
    @Override
    public void takeSnapshot(View dumpView) {

        uiAnalyzer = new InnerUiAnalyzer(dumpView);
        //遍历当前Activity上的全部控件
        UiErgodic uiErgodic = new UiAllErgodicImpl(uiAnalyzer);
        uiErgodic.ergodic(dumpView);
        // The dialog is walked with the same analyzer, so its elements are appended after those of
        // the dump view.
        View topDialog = DialogUtils.topDialogView();
        if (topDialog != null) {
            uiErgodic.ergodic(topDialog);
        }
    }

    @Override
    public Map<String, Object> getSnapshot() {

        Map<String, Object> rstInnerMap;
        rstInnerMap = new HashMap<>();
        // The text is rebuilt from the current elements on every call.
        UiAnalyzerResult result = uiAnalyzer.result();

        rstInnerMap.put(result.getSummary(), result.getDetail());
        return rstInnerMap;
    }


}
