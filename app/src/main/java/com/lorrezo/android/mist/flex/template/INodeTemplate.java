package com.lorrezo.android.mist.flex.template;

/**
 * A node of a template in either form, parsed JSON (TemplateObject) or binary (bytecode Node);
 * builders tell the two apart by type.
 */
public interface INodeTemplate {
}
