package com.lorradex.template;

/**
 * The scope that a host hands to every widget of a rendered template.
 */
public interface ActionContext {
}
