/*
 * Stand-in for SQLCipher for Android's DatabaseUtils (see net.sqlcipher.database.SQLiteDatabase):
 * only the InsertHelper members that the project calls, handed on to the platform's InsertHelper.
 */
package net.sqlcipher;

import android.content.ContentValues;

import net.sqlcipher.database.SQLiteDatabase;

public class DatabaseUtils {

    @SuppressWarnings("deprecation")
    public static class InsertHelper {
        private final android.database.DatabaseUtils.InsertHelper helper;

        public InsertHelper(SQLiteDatabase db, String tableName) {
            helper = new android.database.DatabaseUtils.InsertHelper(db.getPlatformDatabase(), tableName);
        }

        public long replace(ContentValues values) {
            return helper.replace(values);
        }

        public void close() {
            helper.close();
        }
    }
}
