// Stand-in for the Amazon Insights SDK's StringUtil (not served by any registry): the one helper the
// widget providers call.
package com.amazon.insights.core.util;

public class StringUtil {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
