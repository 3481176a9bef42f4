/*
 * Builds lazy-scroll nodes from a template: it creates a LazyScrollNode and then handles the first
 * child template itself instead of letting the builder parse children. That child's "repeat" value
 * becomes the node's datasource, and its layout becomes one or more sub templates registered on
 * the node by item type. A child of type "block" contributes each of its TemplateObject children
 * as a separate template; any other type, "stack" by default, contributes the child itself as the
 * single "default_type" template. Every sub template gets the node's item state initializer.
 */
package com.lorrezo.android.mist.flex.node.lazyscroll;

import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.flex.node.NodeCreator;
import com.lorrezo.android.mist.flex.template.INodeTemplate;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.List;

public class LazyScrollCreator extends NodeCreator {

    public LazyScrollCreator(TemplateObject template, DisplayNodeBuilder.Options options) {
        super(template, options);
    }

    @Override
    public DisplayNode instantiationNode(ExpressionContext expressionContext, MistContext context) {
        return new LazyScrollNode(context);
    }

    @Override
    public boolean needParseChildren(ExpressionContext expressionContext, DisplayNode node, List<? extends INodeTemplate> children) {
        // Only the first child template is inspected; any further children are ignored because
        // this method returns false.
        LazyScrollNode lazyScrollNode = (LazyScrollNode) node;

        if (children != null && !children.isEmpty()) {
            INodeTemplate t = children.get(0);
            if (t instanceof TemplateObject) {
                TemplateObject block = (TemplateObject) t;
                if (block.containsKey("repeat")) {
                    // The datasource is created first and then given the node's backgroundLoad
                    // flag and object factory. Without a "repeat" key the node's datasource is
                    // left untouched.
                    lazyScrollNode.datasource = LazyScrollDatasource.computeLazyScrollDatasource(expressionContext, block.getValueAt("repeat"));
                    lazyScrollNode.datasource.setBackground(lazyScrollNode.backgroundLoad, lazyScrollNode.lazyScrollObjectFactory);
                }
                String blockType;
                if (block.containsKey("type")) {
                    blockType = String.valueOf(block.getValueAt("type"));
                } else {
                    //default stack
                    blockType = "stack";
                }
                // Only the exact type "block" splits into several item templates; a missing type
                // counts as "stack" and takes the single-template branch.
                if ("block".equals(blockType)) {
                    if (block.containsKey("children")
                            && block.getValueAt("children") instanceof List) {
                        List list = (List) block.getValueAt("children");
                        for (int i = 0; i < list.size(); i++) {
                            Object obj = list.get(i);
                            if (obj instanceof TemplateObject) {
                                TemplateObject subNode = (TemplateObject) obj;
                                String itemType;
                                // When a child declares "item-type", its "gone" and "repeat" keys
                                // are removed from the template object itself before it becomes a
                                // sub template layout.
                                if(subNode.containsKey("item-type")){
                                    itemType = String.valueOf(subNode.getValueAt("item-type"));
                                    subNode.remove("gone");
                                    subNode.remove("repeat");
                                } else {
                                    // Children without "item-type" are keyed by their index in the
                                    // children list, e.g. the third child becomes
                                    // "default_type_2".
                                    itemType = "default_type_" + i;
                                }
                                // The same item type string is used to create the sub template and
                                // to register it on the node, which ties the two together.
                                MistTemplateModelImpl contentModel = createSubTemplateContent(lazyScrollNode.getMistContext(), itemType, subNode);
                                contentModel.setStateInitializer(lazyScrollNode.itemStateInitializer);
                                lazyScrollNode.appendTemplate(itemType, contentModel);
                            }
                        }
                    }
                } else {
                    String itemType = "default_type";
                    //非block，则以该node为item
                    MistTemplateModelImpl contentModel = createSubTemplateContent(lazyScrollNode.getMistContext(), itemType, block);
                    contentModel.setStateInitializer(lazyScrollNode.itemStateInitializer);
                    lazyScrollNode.appendTemplate(itemType, contentModel);
                }
            }

        }


        //don't need parse children, we used subTemplate to create the nodes
        return false;
    }

    /**
     * Wraps a template node as the "layout" of a fresh template description and copies the
     * parent's expression version, its styles and its controller name when they are present. The
     * result is built from creatorName and an empty "{}" model, then initialized with
     * parseTemplateConfig. Without a parent templateModel, only the layout is set.
     */
    static MistTemplateModelImpl createSubTemplateContent(MistContext mistContext, String creatorName, TemplateObject node) {
        TemplateObject dataSource = new TemplateObject();

        //the given node becomes the layout of the sub template
        dataSource.put("layout", node);

        if (mistContext.templateModel != null) {
            dataSource.put("exp-version", mistContext.templateModel.getExpVersion());
            if (mistContext.templateModel.getTemplateStyle() != null) {
                dataSource.put("styles", mistContext.templateModel.getTemplateStyle());
            }

            if (mistContext.templateModel.getControllerClassName() != null
                    && !mistContext.templateModel.getControllerClassName().isEmpty()) {
                dataSource.put("controller", mistContext.templateModel.getControllerClassName());
            }
        }

        TemplateModel subModel = new TemplateModel(creatorName, "{}", null);

        MistTemplateModelImpl model = new MistTemplateModelImpl(mistContext.env, subModel);

        //init template data
        model.parseTemplateConfig(null, dataSource, null);

        return model;
    }
}
