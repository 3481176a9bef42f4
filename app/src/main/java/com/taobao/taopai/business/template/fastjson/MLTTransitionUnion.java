/*
 * Declares a transition type for parsed templates, adding nothing to MLTTransition.
 */
package com.taobao.taopai.business.template.fastjson;

import com.taobao.taopai.business.template.mlt.MLTTransition;

public class MLTTransitionUnion extends MLTTransition {
}
