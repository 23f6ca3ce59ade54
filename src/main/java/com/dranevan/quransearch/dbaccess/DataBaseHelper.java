package com.dranevan.quransearch.dbaccess;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Serves a prebuilt SQLite file shipped in assets under the same name as the database. The
 * constructor does the copying.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String SP_KEY_DB_VER = "db_ver";

    private String DB_PATH = "";
    private String DB_NAME = "";

    private int DB_VERSION = 0;

    private SQLiteDatabase myDataBase;

    private String NAME_QURAN_SUBJ_EN_DB = "quransubjectenglish.sqlite";

    /**
     * Constructor
     * Takes the passed context in order to access to the application assets and resources.
     * @param context
     */
    public DataBaseHelper(Context context, String databasename, int databaseversion, boolean iswritable ) {

        // The helper's own version is always 1, so onCreate and onUpgrade play no part in
        // refreshing the file. databaseversion is only written to preferences after a copy.
        super(context, databasename, null, 1);
        this.DB_NAME = databasename;
        // The trailing "/" lets openDataBase append DB_NAME directly.
        this.DB_PATH = context.getDatabasePath(databasename).getParent() + "/";
        this.DB_VERSION = databaseversion;
        try {
            this.createDataBase(context, iswritable);
        } catch (IOException e) {

    }
    }

    /**
     * This is an over-ride method should you ever need to create a
     * database table when you construct this subclass.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * This is an over-ride method should you ever need to upgrade a
     * database when you alter the schema of your table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Creates a empty database on the system and rewrites it with your own database.
     */
    public void createDataBase(Context myContext, boolean iswritable) throws IOException {

        boolean dbExist = checkDataBase( myContext);
        
        Log.e("QURANSEARCH", "Existence of Database: "+ dbExist);
        
        if (dbExist) {
            // the subject database is copied again from the assets even when it already exists
            if (DB_NAME.equals(NAME_QURAN_SUBJ_EN_DB)) {

                    if (!iswritable) {

                        // As in the branch below, opening through the helper first ensures the
                        // file and its directory exist.
                        this.getReadableDatabase();

                    } else {

                        this.getWritableDatabase();
                    }

                    try {

                        copyDataBase(myContext);

                    } catch (IOException e) {

                        Log.e("QURANSEARCH", "Error copying database "+DB_NAME , e);
                    }
            }

        } else {

            // By calling this method an empty database will be created into the default system path
            // of your application so we are going to be able to overwrite that database with our database.
            if (!iswritable) {

                this.getReadableDatabase();

            } else {

                this.getWritableDatabase();

            }


            try {


                copyDataBase( myContext);

            } catch (IOException e) {

                Log.e("QURANSEARCH", "Error copying database", e);

            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase(Context mContext) {

        // Only existence is checked. Neither the contents nor the stored version are compared.
        return mContext.getDatabasePath(DB_NAME).exists();
    }


    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
     * This is done by transferring byte stream.
     * */
    private void copyDataBase( Context myContext) throws IOException {

        //Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);

        //Open the empty db as the output stream
        OutputStream myOutput = new FileOutputStream(myContext.getDatabasePath(DB_NAME));

        //transfer bytes from the inputfile to the outputfile
        byte[] buffer = new byte[1024];
        int length;
        while ((length = myInput.read(buffer)) > 0) {
            myOutput.write(buffer, 0, length);
        }

        //Close the streams
        myOutput.flush();
        myOutput.close();
        myInput.close();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(myContext);
        SharedPreferences.Editor editor = prefs.edit();
        // This is stored only after a whole copy succeeds. All instances share the one key in the
        // default preferences, so the last database copied sets it.
        editor.putInt(SP_KEY_DB_VER, DB_VERSION);
        editor.commit();
    }

    public SQLiteDatabase getDatabase() {
        return this.myDataBase;
    }

    //This method is not opening getWritableDatabase
    public SQLiteDatabase openDataBase() throws SQLException {

        //Open the database
        String myPath = DB_PATH + DB_NAME;

        // Opens the file directly, outside the helper's own handle. close() closes this one as
        // well.
        return myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
    }

    @Override
    public synchronized void close() {

        // This is set only by openDataBase, so it is null if that was never called.
        if (myDataBase != null) {
            myDataBase.close();
        }

        super.close();

    }


}
