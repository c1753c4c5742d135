/*
 * Wraps the app's single SQLite file. Open makes sure the asset copy exists and opens it
 * read-write. After that, raw queries may read any table, while inserts and updates go only to the
 * table given at construction. close must follow, and the caller closes any cursor it gets.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;

public class AdapterClass {
    private final Context mContext;
    private final String mTable;
    private SQLiteDatabase mDatabase;

    public AdapterClass(Context context, String table) {
        mContext = context;
        mTable = table;
    }

    /**
     * An IOException while copying is only printed, and opening then fails if the file was never
     * created.
     */
    public void Open() {
        try {
            new DataBaseCopy(mContext);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mDatabase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DataBaseCopy.DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public Cursor fetchJoins(String sql) {
        return mDatabase.rawQuery(sql, null);
    }

    public long insertquery(String[] columns, String[] values) {
        return mDatabase.insert(mTable, null, toContentValues(columns, values));
    }

    public int updatequery(String where, String[] columns, String[] values, String... whereArgs) {
        return mDatabase.update(mTable, toContentValues(columns, values), where, whereArgs);
    }

    public void close() {
        mDatabase.close();
    }

    /**
     * Pairs columns and values by index, so {"STATUS"} and {"1"} give STATUS="1". Extra values are
     * ignored, and too few values throw.
     */
    private static ContentValues toContentValues(String[] columns, String[] values) {
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < columns.length; i++)
            contentValues.put(columns[i], values[i]);
        return contentValues;
    }
}
