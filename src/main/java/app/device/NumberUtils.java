/*
 * Static helpers with no state, in several groups. Number parsing goes to BaseUtils, with
 * empty-text guards for float and double. Local time text is turned into epoch milliseconds, and
 * counts get a compact form. Html is rendered, nicknames are masked and text is copied to the
 * clipboard. File types are checked by their extension.
 */
package app.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import ad.util.BaseUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Number and text helpers. The parse methods never throw: bad input gives the default (0 when
 * none is passed).
 */
public class NumberUtils {

    public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT = "yyyy-MM-dd";

    public static int parseInt(String text) {
        return BaseUtils.parseInt(text);
    }

    public static int parseInt(String text, int defaultValue) {
        return BaseUtils.parseInt(text, defaultValue);
    }

    public static long parseLong(String text) {
        return BaseUtils.parseLong(text);
    }

    public static float parseFloat(String text) {
        // Empty or null text returns 0 without reaching BaseUtils.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return BaseUtils.parseFloat(text);
    }

    public static double parseDouble(String text, double defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        return BaseUtils.parseDouble(text, defaultValue);
    }

    /**
     * Random number from min to max, both included.
     */
    public static int getRandomNum(int min, int max) {
        return BaseUtils.randomInt(min, max);
    }

    /**
     * Local time "yyyy-MM-dd HH:mm:ss" (or the date alone, "yyyy-MM-dd", read as its start) to
     * epoch milliseconds, for comparing with System.currentTimeMillis. Empty or unreadable text
     * gives 0.
     */
    public static long formatTimeToMillis(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String text = time.trim();
        // The pattern is chosen by length after trimming. A 10-character text is read as a date,
        // and anything longer as a full time. A partial time such as a date with only hours
        // therefore fails and gives 0.
        String pattern = text.length() > DATE_FORMAT.length() ? TIME_FORMAT : DATE_FORMAT;
        try {
            // A new formatter is built per call, since SimpleDateFormat keeps mutable state. The
            // default locale and time zone decide the millisecond value.
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
            // Non-lenient, so out-of-range fields such as month 13 fail instead of rolling over
            // into the next year.
            format.setLenient(false);
            return format.parse(text).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Counts of 10000 and more are shown in units of ten thousand with one decimal, e.g. 12345 as
     * "1.2w". With unit false the number is shown in full.
     */
    public static String formatWan(int num, boolean unit) {
        // Negative numbers also stay in full, since they are below 10000.
        if (!unit || num < 10000) {
            return String.valueOf(num);
        }
        // Locale.US keeps a dot as the decimal mark, and %.1f rounds, so 99999 gives "10.0w".
        return String.format(Locale.US, "%.1fw", num / 10000f);
    }

    public static String formatWan(String num, boolean unit) {
        // Unparsable text becomes 0 through parseInt and is shown as "0".
        return formatWan(parseInt(num), unit);
    }

    /**
     * Renders html markup; null gives an empty text.
     */
    public static CharSequence formatHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            // Empty text comes back as it is; only null is replaced.
            return text == null ? "" : text;
        }
        return BaseUtils.htmlText(text);
    }

    /**
     * Keeps the first keep characters of the name and masks the rest with "**". Names no longer
     * than keep, or null, come back unchanged.
     */
    public static String formatNickName(String name, int keep) {
        if (name == null || name.length() <= keep) {
            return name;
        }
        // For example, "abcdef" with keep 2 gives "ab**". A negative keep is raised to 0 by
        // Math.max, so the result is just "**".
        return name.substring(0, Math.max(keep, 0)) + "**";
    }

    /**
     * Puts the text on the clipboard; null text does nothing.
     */
    public static void copyString(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    /**
     * Still image by file extension (png, jpg, jpeg, webp, bmp), ignoring any "?" query.
     */
    public static boolean isImage(String path) {
        String ext = getExtension(path);
        // The extension is already lower case, so "PNG" and "png" both match.
        return "png".equals(ext) || "jpg".equals(ext) || "jpeg".equals(ext)
                || "webp".equals(ext) || "bmp".equals(ext);
    }

    public static boolean isImageGif(String path) {
        return "gif".equals(getExtension(path));
    }

    private static String getExtension(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // The extension is what follows the last dot of the name that BaseUtils.getFileName
        // returns; a name without a dot gives an empty extension and matches no type.
        String name = BaseUtils.getFileName(path);
        int index = name.lastIndexOf('.');
        return index == -1 ? "" : name.substring(index + 1).toLowerCase(Locale.US);
    }
}
