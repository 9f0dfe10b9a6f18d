/*
 * Keeps enquiry leads in one local SQLite table through Android's SQLiteOpenHelper. The helper
 * calls onCreate when the database file is new and onUpgrade when the stored version is below
 * DATABASE_VERSION. addEnquiryData writes one row and closes its connection before returning. The
 * three query methods return an open Cursor over the same table, which the caller must read and
 * close. deleteEnquiry removes every row whose father mobile matches, so the father mobile is the
 * only handle used to find or remove rows.
 */
package com.dalbenia.proleads.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Class for Initiate the Tables of SQLite
 */
public class MyClassBoardDB extends SQLiteOpenHelper {

    /**
     * Raising this number makes the helper run onUpgrade on the next open, and that drops the
     * table, so every stored enquiry is lost.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "ProLeadsDB";
    public static final String ENQUIRY_TABLE = "enquiry_table";
    public static final String KEY_PRO_MOBILE = "pro_mobile";
    public static final String KEY_FATHER_NAME =  "father_name";
    public static final String KEY_FATHER_MOBILE = "father_mobile";
    public static final String KEY_FATHER_EMAIL = "father_email";
    public static final String KEY_LOCALITY = "locality";
    public static final String KEY_REMARKS = "remarks";
    public static final String KEY_RELATION = "relation";
    public static final String  KEY_CHILD_NAME = "child_name";
    public static final String  KEY_CHILD_AGE = "child_age";
    public static final String KEY_SCHOOL_NAME = "school_name";
    public static final String KEY_GRADE = "grade";
    public static final String KEY_LATITUDE = "latitude";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_UPDATE_FLAG="update_flag";
    public static final String KEY_EVENT_TYPE="event_type";
    public static final String KEY_ACADEMIC_YEAR_ID="academic_year_id";
    /**
     * Every column is TEXT except the academic year id, which is INTEGER. father_mobile is the
     * only NOT NULL column. There is no primary key or unique constraint, so identical enquiries
     * can be stored more than once.
     */
    String CREATE_ENQUIRY_TABLE = "CREATE TABLE  IF NOT EXISTS " + ENQUIRY_TABLE +"(" + KEY_PRO_MOBILE +  " TEXT ,"
            + KEY_FATHER_NAME + " TEXT ," + KEY_FATHER_MOBILE + " TEXT not null,"  + KEY_FATHER_EMAIL + " TEXT , "+ KEY_LOCALITY + " TEXT ," + KEY_REMARKS + " TEXT , "+ KEY_RELATION
            + " TEXT ,"+ KEY_CHILD_NAME + " TEXT , "+ KEY_CHILD_AGE + " TEXT ,"+ KEY_SCHOOL_NAME + " TEXT ,"+ KEY_GRADE + " TEXT ,"
    +KEY_LATITUDE+" TEXT ,"+KEY_LONGITUDE+" TEXT ,"+KEY_ADDRESS+" TEXT ,"+KEY_EVENT_TYPE+" TEXT ,"+KEY_ACADEMIC_YEAR_ID+" INTEGER )";



    /**
     * The null cursor factory makes the database return standard cursors. The file is opened
     * lazily, the first time a get...Database call is made.
     */
    public MyClassBoardDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this once, when the database file is first created, and again from
        // onUpgrade after the drop.
        db.execSQL(CREATE_ENQUIRY_TABLE);
    }

    /**
     * Called when the database needs to be upgraded. Drops the enquiry table
     * and recreates it on the open connection.
     *
     * @param db         The database.
     * @param oldVersion The old database version.
     * @param newVersion The new database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop must come before the create. Otherwise CREATE TABLE IF NOT EXISTS would leave
        // the old table and its old columns in place.
        db.execSQL("DROP TABLE IF EXISTS " + ENQUIRY_TABLE);
        onCreate(db);
    }

    /**
     * @param pro_mobile
     * @param father_name
     * @param father_mobile
     */

    //InsertData ()
    public long addEnquiryData(String pro_mobile, String father_name, String father_mobile, String father_email
            , String locality, String remarks, String relation, String childName, String childAge, String schoolName, String grade, String latitude, String longitude, String address, String eventType,int academicyearid) {
        // Each call opens the writable database and closes it in the finally block, so this method
        // holds no connection between calls.
        SQLiteDatabase db = this.getWritableDatabase();
        long i = 0;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_CHILD_NAME, childName);
            contentValues.put(KEY_CHILD_AGE, childAge);
            contentValues.put(KEY_SCHOOL_NAME,schoolName);
            contentValues.put(KEY_GRADE,grade);
            contentValues.put(KEY_FATHER_NAME, father_name);
            contentValues.put(KEY_FATHER_MOBILE, father_mobile);
            contentValues.put(KEY_FATHER_EMAIL, father_email);
            contentValues.put(KEY_REMARKS,remarks);
            contentValues.put(KEY_PRO_MOBILE, pro_mobile);
            contentValues.put(KEY_RELATION,relation);
            contentValues.put(KEY_ADDRESS,address);
            contentValues.put(KEY_LOCALITY,locality);
            contentValues.put(KEY_LATITUDE,latitude);
            contentValues.put(KEY_LONGITUDE,longitude);
            contentValues.put(KEY_EVENT_TYPE,eventType);
            // The academic year id is the only value that is not a string, matching the INTEGER
            // column in CREATE_ENQUIRY_TABLE.
            contentValues.put(KEY_ACADEMIC_YEAR_ID,academicyearid);
            // Android returns the new rowid here, or -1 when no row was inserted. Under
            // CONFLICT_IGNORE, a null father_mobile breaks the NOT NULL column and the row is
            // skipped rather than raising an error, so that case also gives -1.
            i = db.insertWithOnConflict(ENQUIRY_TABLE, null, contentValues, SQLiteDatabase.CONFLICT_IGNORE);
            Log.e("Values of I = ", "addEnquiryData============= " + i + " ***************");

        } catch (Exception e) {
            e.printStackTrace();
            // An exception returns 0, which callers can tell apart from -1 (row skipped) and from
            // a positive rowid (row saved). The finally block still closes the database before the
            // return takes effect.
            return 0;
        } finally {
            db.close();
        }
        return i;
    }

    /**
     * @param pro_mobile
     * @return
     */
    public Cursor getEnquiriesByProMobile(String pro_mobile) {
        // The returned cursor keeps this connection in use, so it is not closed here.
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null pro_mobile into the text "null", so that call matches only
        // rows whose column holds those four letters.
        Cursor cursor = db.rawQuery("select * from " + ENQUIRY_TABLE + " WHERE " + KEY_PRO_MOBILE + "=?", new String[]{String.valueOf(pro_mobile)});
        return cursor;
    }

    public Cursor getEnquiriesByFatherMobile(String father_mobile) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The value is passed as a bind argument, so any quote in the number is matched literally
        // instead of changing the SQL.
        String query = "SELECT * FROM " + ENQUIRY_TABLE + " WHERE " + KEY_FATHER_MOBILE + "=?";
        // Matching is exact text equality, so "98765 43210" and "9876543210" count as different
        // fathers.
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(father_mobile)});
        return cursor;
    }


    /**This getAllEnquiries method is used for getting the data from the Table*/
    public Cursor getAllEnquiries() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The postfix "not null" means IS NOT NULL. Since the column is declared NOT NULL, this
        // returns every row in the table.
        String query = "SELECT * FROM " + ENQUIRY_TABLE + " where " + KEY_FATHER_MOBILE + " not null";
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }


    public void deleteEnquiry(String fatherNumber) {
        try {
            // Every row with this father mobile is deleted, including duplicates left by repeated
            // inserts.
            String deleteQuery = "DELETE FROM " + ENQUIRY_TABLE + " WHERE " + KEY_FATHER_MOBILE + "=?";
            SQLiteDatabase db = this.getReadableDatabase();
            // Failures are printed and swallowed, so the caller gets no signal whether anything
            // was deleted.
            db.execSQL(deleteQuery, new Object[]{String.valueOf(fatherNumber)});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String fmobile;
}
