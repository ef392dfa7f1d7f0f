/*
 * Converts a string to pinyin one char at a time with pinyin4j, using a lower-case, toneless
 * format that writes ü as v, and appends each char's result in order.
 */
package com.rensator.android.app.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

public class PinyinUtils {

    /**
     * Lower-case pinyin without tones or separators, e.g. "张三" gives "zhangsan"; other
     * characters are kept, lower-cased. A null name gives "".
     */
    public static String getPinyin(String name) {
        if (name == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        // Works on UTF-16 chars, so a character outside the basic plane arrives as two surrogate
        // halves, which have no reading and are appended as they are.
        for (char c : name.toCharArray()) {
            String[] pinyins = null;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // not reached with the format above
            }
            if (pinyins != null && pinyins.length > 0) {
                // Only the first reading is kept, so a character with several readings always gets
                // the first one the library lists.
                sb.append(pinyins[0]);
            } else {
                // Chars with no reading, such as letters, digits or punctuation, come back null or
                // empty and are kept; lower-casing uses the device locale.
                sb.append(String.valueOf(c).toLowerCase(Locale.getDefault()));
            }
        }
        return sb.toString();
    }
}
