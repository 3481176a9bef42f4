// Stand-in for the prefetch scheduler SDK's expression data source (com.taobao.android.tschedule.parser.ExprParserDataProvider).
package com.taobao.android.tschedule.parser;

import com.taobao.android.tschedule.parser.expr.edition.EditionInfo;
import com.taobao.android.tschedule.parser.expr.location.LocationInfo;
import com.taobao.android.tschedule.parser.expr.login.LoginInfo;

/** Gives the user, location and edition values that "@login.", "@location." and "@edition." expressions read. */
public interface ExprParserDataProvider {
    LoginInfo getLoginInfo();

    LocationInfo getLocation();

    EditionInfo getEdition();
}
