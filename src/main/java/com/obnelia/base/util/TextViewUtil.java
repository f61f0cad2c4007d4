/*
 * Colors every literal, case-insensitive occurrence of a search key in a TextView's current text.
 * When nothing matches, the text is left as it was.
 */
package com.obnelia.base.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtil {

    /**
     * 搜索结果里关键词的颜色(应用的主题绿)
     */
    private static final int HIGHLIGHT_COLOR = 0xFF65C4AA;

    /**
     * 把TextView当前文字里出现的每一处key(不分大小写, 按字面匹配)标成高亮色.
     * 要在setText之后调用. key为空或者没有匹配时文字不变.
     */
    public static void matcherSearchContent(TextView textView, String key) {
        CharSequence text = textView.getText();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key)) {
            return;
        }
        // Pattern.quote makes characters such as '.' or '(' in key match only themselves. For
        // example, key "a.b" matches "A.B" or "a.b" but never "axb".
        Matcher matcher = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE).matcher(text);
        // Created only at the first match, so a text with no match keeps its own object and
        // setText is never called.
        SpannableString spannable = null;
        while (matcher.find()) {
            if (spannable == null) {
                spannable = new SpannableString(text);
            }
            // Each match gets its own span object; EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge of a match uncolored.
            spannable.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (spannable != null) {
            textView.setText(spannable);
        }
    }
}
