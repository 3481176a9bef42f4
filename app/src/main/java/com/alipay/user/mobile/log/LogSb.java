/*
 * Collects non-empty log strings into a StringBuffer, each followed by "###", and returns the
 * joined text from toString.
 */
package com.alipay.user.mobile.log;

import android.text.TextUtils;

public class LogSb {
		
		private StringBuffer buffer = new StringBuffer();
		
		public void addLog(String log) {
			if (null != buffer) {
				if(TextUtils.isEmpty(log)){
					return;
				}
				buffer.append(log).append("###");
			}
		}
		
		@Override
		public String toString() {
			if (null != buffer) {
				return buffer.toString();
			}
			return "";
		}
		
}
