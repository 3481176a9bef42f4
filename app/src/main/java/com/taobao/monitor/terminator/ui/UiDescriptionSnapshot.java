/*
 * Builds a text description of a visible view tree and returns it as a one-entry map. takeSnapshot
 * creates a fresh analyzer seeded with a root-size element. A UiErgodicImpl walk then calls the
 * analyzer for each visited view, which turns leaf, texture and web views into elements.
 * sendSnapshot joins those elements into one string, and it must run after takeSnapshot because
 * the analyzer is only created there.
 */
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.monitor.terminator.ui.uielement.BaseElement;
import com.taobao.monitor.terminator.ui.uielement.Element;
import com.taobao.monitor.terminator.ui.uielement.ElementTransfer;
import com.taobao.monitor.terminator.ui.uielement.ElementTransferImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UiDescriptionSnapshot implements Snapshot {
    private static final String TAG = "UiDescriptionSnapshot";

    private InnerUiAnalyzer uiAnalyzer;

    @Override
    public void takeSnapshot(View root) {
        // A new analyzer on each call drops the elements from any earlier snapshot.
        uiAnalyzer = new InnerUiAnalyzer(root);
        UiErgodic uiErgodic = new UiErgodicImpl(uiAnalyzer);
        uiErgodic.ergodic(root);
    }

    @Override
    public Map<String, Object> sendSnapshot() {
        Map<String, Object> eventMap = new HashMap<>();
        UiAnalyzerResult result = uiAnalyzer.result();
        // The map holds a single entry keyed by the result's summary, with the joined element
        // lines as its value.
        eventMap.put(result.getSummary(), result.getDetail());

        return eventMap;
    }

    private static class InnerUiAnalyzer implements UiAnalyzer {

        /**
         * Elements in the order they are recorded: the meta element first, then views in walk
         * order.
         */
        private List<Element> elements = new ArrayList<>();
        private final ElementTransfer elementTransfer = new ElementTransferImpl();

        private InnerUiAnalyzer(View root) {
            //宽/高
            elements.add(createMetaElement(root));
        }

        /**
         * Records the size of the view given to takeSnapshot, not of the content view the walk may
         * start from.
         */
        private BaseElement createMetaElement(View root) {
            BaseElement.Builder builder = new BaseElement.Builder();
            builder.setWidth(root.getWidth());
            builder.setHeight(root.getHeight());
            builder.setTypeId("width_height");

            return new BaseElement(new BaseElement.BaseInfo(builder)) {
                @Override
                public String type() {
                    return "meta";
                }

                @Override
                public String extend() {
                    return null;
                }
            };
        }

        @Override
        public void analysis(View view) {
            view2UiDescription(view);
        }

        private void view2UiDescription(View view) {
            // Matched by class name, so any class whose simple name ends in TextureView is
            // recorded, even a ViewGroup.
            if (view.getClass().getSimpleName().endsWith("TextureView")){
                Element element = elementTransfer.ui2Description(view);
                elements.add(element);
            }else if (view instanceof WebView){
//               监控 - android.webkit.WebView
                Element element = elementTransfer.ui2Description(view);
                // WebView extends ViewGroup, so it has to be matched before the ViewGroup branch
                // to be recorded; the walk still descends into its children.
                elements.add(element);
            }else if (view instanceof com.uc.webview.export.WebView){
//               监控 - com.uc.webview.export.WebView
                Element element = elementTransfer.ui2Description(view);
                elements.add(element);
            }else {
                // Other containers add no element of their own; only their descendants are
                // recorded.
                if (view instanceof ViewGroup) {

                } else {
                    Element element = elementTransfer.ui2Description(view);
                    elements.add(element);
                }
            }
        }

        @Override
        public UiAnalyzerResult result() {
            // Each element becomes one line ending in a newline; for example, the meta element
            // plus two leaf views gives three lines.
            StringBuilder sb = new StringBuilder();
            for (Element element : elements) {
                sb.append(element.toElementString()).append("\n");
            }
            return new UiAnalyzerResult("InnerUiAnalyzer", sb.toString());
        }
    }
}
