package com.lorradex.extension;

/**
 * Stand-in for the outside package com.lorradex.extension (not in the first commit): an empty
 * type that the template engine only hands on.
 *
 * The style that a host applies to a rendered template; handed to each widget.
 */
public interface TemplateStyle {
}
