/*
 * Matches a source string against a bucket expression: the source's hash modulo the first number
 * must fall within the inclusive range set by the second and third numbers.
 */
package com.taobao.slide.compare;

import com.taobao.slide.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashCompare extends DefCompare {

    private static Pattern requestedCount = Pattern.compile("\\d+");


    @Override
    public boolean equals(String source, String dest) {
        // dest holds three numbers: modulus, lower bound and upper bound
        Matcher m = requestedCount.matcher(dest);
        List<Integer> list = new ArrayList<>();

        // Any non-digit text only separates numbers, and minus signs are dropped, so "[100,0,49]"
        // yields 100, 0 and 49 and accepts remainders 0 through 49.
        while (m.find()) {
            int i = Integer.parseInt(m.group());
            list.add(i);
        }

        if (list.size() != 3) {
            throw new IllegalArgumentException("did_hash exp format is illegal");
        }

        long hash = CommonUtil.hash(source) % list.get(0);

        if (hash >= list.get(1) && hash <= list.get(2)) {
            return true;
        }

        return false;
    }




}
