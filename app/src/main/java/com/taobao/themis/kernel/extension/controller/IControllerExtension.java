package com.taobao.themis.kernel.extension.controller;

/**
 * Marks an extension that a host controls from outside the instance (an embedded container, a
 * pre-render pool), as opposed to the instance's own extensions.
 */
public interface IControllerExtension {
}
