package database;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Holds the offers table name, its column order and a timestamp formatter that are used when offer
 * rows are written.
 */
public class DatabaseDetail {
    public static String TABLE_OFFERSMASTER = "OFFERSMASTER";
    public static String COLUMNS_OFFERSMASTER[];

    /**
     * Rebuilds the shared static array on every call and returns it. Callers pair it by position
     * with a value array, so index 3 must hold the package name and index 4 the status.
     */
    public static String[] getColumns_USER_OFFERSMASTER() {
        COLUMNS_OFFERSMASTER = new String[9];
        COLUMNS_OFFERSMASTER[0] = "APP_NAME";
        COLUMNS_OFFERSMASTER[1] = "POINTS";
        COLUMNS_OFFERSMASTER[2] = "IMAGE_URL";
        COLUMNS_OFFERSMASTER[3] = "PACKAGE_NAME";
        COLUMNS_OFFERSMASTER[4] = "STATUS";
        COLUMNS_OFFERSMASTER[5] = "CREATED_DATE";
        COLUMNS_OFFERSMASTER[6] = "OFFER_END_DATE";
        COLUMNS_OFFERSMASTER[7] = "URL";
        COLUMNS_OFFERSMASTER[8] = "DESCRIPTION";


        return COLUMNS_OFFERSMASTER;
    }

    /**
     * Formats the current local time with underscores between fields, for example
     * year_month_day_hour_minute_second. It is stored as CREATED_DATE on insert.
     */
    public static String getTransactionDateTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyy_MM_dd_HH_mm_ss");
        return df.format(c.getTime());
    }

}
