package com.lorlenex.seedmall.log;

import android.content.Context;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * 昵称允许的字符：汉字、字母、数字、下划线和减号
     */
    private static final Pattern NICKNAME_CHARS = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+$");

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * True when every character of the text is allowed in a nickname.
     */
    public static boolean isValidChar(String text) {
        // text must not be null. Empty text fails because the pattern needs at least one
        // character.
        return NICKNAME_CHARS.matcher(text).matches();
    }

    /**
     * Length for the "4-20个字符" rule: a character outside ASCII (a Chinese character) counts as 2,
     * any other as 1.
     */
    public static int getLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            // Counts per UTF-16 char, so every char above 0x7F counts 2, Latin-1 letters included.
            // "张三ab" gives 2+2+1+1 = 6.
            length += text.charAt(i) > 0x7F ? 2 : 1;
        }
        return length;
    }

    /**
     * Checks the nickname in the input against the rule (4-20个字符, allowed characters only) and
     * shows a toast when it fails.
     */
    public static boolean checkNickname(Context context, EditText input) {
        // Trimmed first, so surrounding spaces are neither counted nor rejected by the character
        // check.
        String nickname = input.getText().toString().trim();
        if (isEmpty(nickname)) {
            ToastUtils.showToast(context, "请输入昵称");
            return false;
        }
        int length = getLength(nickname);
        // Length is checked before characters, so a too-short name with bad characters gets the
        // length message.
        if (length < 4 || length > 20) {
            ToastUtils.showToast(context, "请输入4-20个字符的昵称");
            return false;
        }
        if (!isValidChar(nickname)) {
            ToastUtils.showToast(context, "昵称只能包含汉字、字母、数字、下划线和减号");
            return false;
        }
        return true;
    }

    /**
     * Formats a time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String format(long time) {
        // A new formatter per call, because SimpleDateFormat must not be shared across threads.
        // Uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
