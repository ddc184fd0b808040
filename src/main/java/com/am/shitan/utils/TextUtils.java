package com.am.shitan.utils;

import java.util.regex.Pattern;

/**
 * Search results: marks every occurrence of the search key in a text (any case) with a coloured
 * font tag, for Html.fromHtml.
 */
public class TextUtils {

    private static final String MARK = "<font color=\"#FF2D6F\">$0</font>";

    private TextUtils() {
    }

    public static String matcherSearchTitle(String key, String text) {
        if (EmptyUtils.isEmpty(key)) {
            return text;
        }
        return Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE).matcher(text).replaceAll(MARK);
    }
}
