package com.valravel.ebai.look.dbimp;

import java.util.HashMap;

/**
 * A store that log records are written to.
 */
public interface IEBLookToDB {

    void paramsToDB(HashMap<String, Object> body);
}
