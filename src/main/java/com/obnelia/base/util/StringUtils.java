/*
 * Null-accepting string helpers: emptiness checks, Chinese and phone-number matching with
 * precompiled patterns, concatenation, UTF-8 decoding, and dotted version comparison.
 */
package com.obnelia.base.util;

import java.nio.charset.Charset;
import java.util.regex.Pattern;

/**
 * 字符串工具, 所有方法都接受null
 */
public class StringUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * 中文字符(CJK统一汉字)
     */
    private static final Pattern CHINESE = Pattern.compile("[\u4e00-\u9fa5]");

    /**
     * 大陆手机号: 11位数字, 1开头, 第二位3到9. 不接受"+86"前缀和空格.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * null或者长度为0. 不去掉空白, 只有空格的字符串不算空(需要的调用者自己trim).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 至少含有一个汉字
     */
    public static boolean containsChinese(String str) {
        // find looks for a match anywhere in the string, so "abc中" passes.
        return str != null && CHINESE.matcher(str).find();
    }

    public static boolean isPhone(String str) {
        // matches needs the whole string to fit: "13912345678" passes, while "12912345678" and
        // "139123456789" fail.
        return str != null && PHONE.matcher(str).matches();
    }

    /**
     * 按顺序拼接, 跳过null
     */
    public static String merge(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /**
     * 同merge
     */
    public static String stringAppend(String... parts) {
        return merge(parts);
    }

    /**
     * null变成""
     */
    public static String toEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String utf8ByteToString(byte[] bytes) {
        return bytes == null ? null : new String(bytes, UTF_8);
    }

    /**
     * 比较两个点分的版本号, 例如 "1.2.10" 和 "1.2.9". 逐段按数字比较, 缺少的段按0算,
     * 不是数字的段按字符串比较.
     *
     * @return 小于0: cur低于old; 0: 相同; 大于0: cur高于old
     */
    public static int compareVersion(String cur, String old) {
        String[] a = toEmpty(cur).split("\\.");
        String[] b = toEmpty(old).split("\\.");
        int n = Math.max(a.length, b.length);
        for (int i = 0; i < n; i++) {
            // The shorter version is padded with "0", so "1.2" and "1.2.0" compare equal.
            String x = i < a.length ? a[i].trim() : "0";
            String y = i < b.length ? b[i].trim() : "0";
            int result;
            try {
                // For example, for "1.2.10" vs "1.2.9" the first two segments tie, then 10 > 9
                // gives 1.
                result = compareInt(Integer.parseInt(x), Integer.parseInt(y));
            } catch (NumberFormatException e) {
                // Falls back to character order when either side is not a number, so "1.10a" sorts
                // below "1.9a" because '1' comes before '9'.
                result = x.compareTo(y);
            }
            if (result != 0) {
                // The first differing segment decides; later segments are not looked at.
                return result;
            }
        }
        return 0;
    }

    private static int compareInt(int x, int y) {
        return x < y ? -1 : (x == y ? 0 : 1);
    }
}
