package com.lorradex.extension;

/**
 * Stand-in for the outside package com.lorradex.extension (not in the first commit): an empty
 * type that the template engine only hands on.
 *
 * Handles the actions of a rendered template's widgets; handed to each widget.
 */
public interface ActionHandler {
}
