// Stand-in for the NIM UI kit (no cloud service here): string helpers.
package com.netease.nim.uikit.common.util.string;

public final class StringUtil {

    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The number of characters (code points) in s; 0 for null. */
    public static int counterChars(String s) {
        return s == null ? 0 : s.codePointCount(0, s.length());
    }

    /** s without its whitespace (spaces, tabs, line breaks); null stays null. */
    public static String removeBlanks(String s) {
        return s == null ? null : s.replaceAll("\\s", "");
    }
}
