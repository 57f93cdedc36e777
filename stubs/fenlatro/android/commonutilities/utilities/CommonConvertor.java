/*
 * Stand-in for the maker's utility library (fenlatro.android.commonutilities.utilities.CommonConvertor),
 * which no registry serves: dates to text.
 */
package fenlatro.android.commonutilities.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonConvertor {

    /**
     * The date as "yyyy-MM-dd HH:mm:ss"; null for null.
     */
    public static String DateTimeToString(Date date) {
        return DateTimeToString(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The date in the SimpleDateFormat pattern, e.g. "yyyy-MM-dd" or "HH:mm"; null for null.
     */
    public static String DateTimeToString(Date date, String pattern) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
