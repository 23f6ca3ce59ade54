/*
 * Checks how DataBaseHelper treats an existing database file when a new helper opens the same
 * name. Each case changes a table through one helper, closes it, and then counts the rows through
 * a second helper.
 */
package com.dranevan.quransearch.dbaccess;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private int rowsAfterRestart(String name, String table, String change) {
        SQLiteDatabase db = new DataBaseHelper(RuntimeEnvironment.getApplication(), name, 1, true).openDataBase();
        db.execSQL(change);
        db.close();
        db = new DataBaseHelper(RuntimeEnvironment.getApplication(), name, 1, true).openDataBase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + table, null);
        int rows = cursor.getCount();
        cursor.close();
        db.close();
        return rows;
    }

    @Test
    public void subjectsAreCopiedAgainAtEachStartButFavoritesAreKept() {
        // The subject database comes back with its 5 rows after all of them were deleted, while
        // the row added to favs is still present, giving 1.
        assertEquals(5, rowsAfterRestart("quransubjectenglish.sqlite", "QuranIndex", "DELETE FROM QuranIndex"));
        assertEquals(1, rowsAfterRestart("quransubjectenglish_test.sqlite", "favs",
                "INSERT INTO favs (familyname) VALUES ('2:43')"));
    }
}
