package database;

/**
 * Base SQL that selects each distinct package name from the offers table; callers append a WHERE
 * clause.
 */
public class DataQuery {
    public static String GET_ALL_APPS = "select distinct " +
            "PACKAGE_NAME" + " FROM " +
            DatabaseDetail.TABLE_OFFERSMASTER;
}
