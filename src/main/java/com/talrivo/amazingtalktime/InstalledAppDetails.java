/*
 * Does all its work in the constructor: it opens the offers database, reads every offer's package
 * name, asks the package manager whether each one is installed, then closes the database.
 */
package com.talrivo.amazingtalktime;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

import database.AdapterClass;
import database.DataQuery;
import database.DatabaseDetail;

// Marks each offer whose app is already installed on the device (STATUS 1), so that only the apps still to download are listed
public class InstalledAppDetails {

    public InstalledAppDetails(Context context) {
        AdapterClass database = new AdapterClass(context, DatabaseDetail.TABLE_OFFERSMASTER);
        database.Open();
        // Column 0 of each GET_ALL_APPS row is taken as the package name.
        Cursor cursor = database.fetchJoins(DataQuery.GET_ALL_APPS);
        while (cursor.moveToNext()) {
            String packageName = cursor.getString(0);
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                // Updates every offer row with this package, so duplicate rows are all marked; a
                // row already at 1 is simply rewritten.
                database.updatequery("PACKAGE_NAME=?", new String[]{"STATUS"}, new String[]{"1"}, packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // not installed: the offer stays listed
            }
        }
        cursor.close();
        database.close();
    }
}
