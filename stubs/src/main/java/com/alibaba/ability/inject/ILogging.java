// Stand-in for the ability framework's type of the same name (com.alibaba.ability.inject): the framework is not had here; the program's ELMLoggingImpl implements it.
package com.alibaba.ability.inject;

import java.util.Map;

/** Where the framework logs. */
public interface ILogging {
    void rvLog(int action, String category, String subject, String reason, String content, Map<String, ?> params);

    void tLogE(String category, String subject, String message);

    void tLogI(String category, String subject, String message);
}
