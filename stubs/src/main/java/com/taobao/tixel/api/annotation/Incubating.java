// Stand-in for the media SDK's annotation com.taobao.tixel.api.annotation.Incubating.
package com.taobao.tixel.api.annotation;

import java.lang.annotation.Documented;

/** Marks an API that is still being worked out and may change. */
@Documented
public @interface Incubating {
}
