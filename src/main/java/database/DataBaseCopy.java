/*
 * Puts the bundled offers database where Android keeps app databases the first time any code opens
 * it, so later runs reuse that file and whatever was written into it.
 */
package database;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseCopy {
    public static final String DATABASE_NAME = "offers.db";

    // Copies the database shipped in the assets, once: an existing one keeps its offers and their STATUS
    public DataBaseCopy(Context context) throws IOException {
        File database = context.getDatabasePath(DATABASE_NAME);
        if (database.exists())
            return;
        // A fresh install may have no databases directory yet.
        database.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DATABASE_NAME);
             OutputStream out = new FileOutputStream(database)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the asset, which ends the loop.
            for (int length; (length = in.read(buffer)) > 0; )
                out.write(buffer, 0, length);
        }
    }
}
