/*
 * Returning true makes RecoverCallback treat a successful Mtop response as a business error.
 */
package me.ele.wm.recover;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public interface BizErrorChecker {
    boolean bizError(int retCode, MtopResponse mtopResponse, BaseOutDo baseOutDo);
}
