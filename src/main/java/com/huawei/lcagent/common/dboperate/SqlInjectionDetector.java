package com.huawei.lcagent.common.dboperate;

import com.huawei.lcagent.common.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Detects suspected sql injection in query parameters.
 */
class SqlInjectionDetector {
    private static final String TAG = "SqlInjectionDetector";

    private SqlInjectionDetector() {
    }

    /**
     * check whether selection content is safe
     *
     * @param selection selection
     * @return check result
     */
    static boolean isSafeParameter(String selection) {
        // A null selection is accepted.
        return selection == null || !isSuspectedSqlInjection(selection);
    }

    /**
     * check whether query parameter content is safe
     *
     * @param projection projection
     * @param selection selection
     * @return check result
     */
    static boolean isSafeParameter(String[] projection, String selection) {
        if (projection != null) {
            for (String str : projection) {
                // A null projection and null entries within it are accepted.
                if (str != null && isSuspectedSqlInjection(str)) {
                    return false;
                }
            }
        }
        return selection == null || !isSuspectedSqlInjection(selection);
    }

    private static boolean isSuspectedSqlInjection(String str) {
        // filter special characters used in sql injection
        String specialCharPattern = "[-|;|,|/|\\(|\\)|\\[|\\]|}|{|%|@|*|!|']";
        Pattern pattern = Pattern.compile(specialCharPattern);
        Matcher matcher = pattern.matcher(str.subSequence(0, str.length()));
        if (matcher.find()) {
            Logger.error(TAG, "Suspected sql injection:", str);
            return true;
        }
        return false;
    }
}
