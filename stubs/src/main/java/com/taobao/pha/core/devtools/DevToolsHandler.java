// Stand-in for the PHA container's developer-tools link (com.taobao.pha.core.devtools.DevToolsHandler).
package com.taobao.pha.core.devtools;

/** The link to the desktop developer tools; none is attached in this program. */
public class DevToolsHandler {
}
