/*
 * Creates the node for "text-field" templates. instantiationNode builds a MistTextAreaNode on the
 * given MistContext and tags it with the "text-field" type.
 */
package me.ele.component.mist.node;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.flex.node.NodeCreator;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import me.ele.component.mist.node.edit.MistTextAreaNode;

public class TextFieldNodeCreator extends NodeCreator {
    private static transient IpChange $ipChange;
    public static final String TYPE = "text-field";

    public TextFieldNodeCreator(TemplateObject templateObject, DisplayNodeBuilder.Options options) {
        super(templateObject, options);
    }

    @Override
    public DisplayNode instantiationNode(ExpressionContext expressionContext, MistContext mistContext) {
        IpChange change = $ipChange;
        DisplayNode node;
        if (AndroidInstantRuntime.support(change, "57060")) {
            node = (DisplayNode)change.ipc$dispatch("57060", new Object[]{this, expressionContext, mistContext});
        } else {
            try {
                node = new MistTextAreaNode(mistContext);
                // Sets the same string as TYPE, written out literally, so the two must be kept
                // identical.
                node.type = "text-field";
                return node;
            } catch (Throwable e) {
                Log.e("MIST-SDK", "Error occur while create DisplayNode instance, type=text-field", e);
                throw new RuntimeException("Error occur while create DisplayNode instance, type=text-field", e);
            }
        }

        // Reached only on the handler path, returning whatever the handler produced.
        return node;
    }
}
