/*
 * Keeps one shared SQLiteOpenHelper for the app and passes reads and writes through it to the
 * SQLite database. The helper creates a video table, whose columns are named by
 * PendingTaskWrapper.Keys, and four generic tables of eighteen text columns each. On any version
 * change it drops and recreates all five tables. Each data method first loads writableDatabase
 * into the shared myDataBase field and then calls the matching SQLiteDatabase method. deleteRow
 * alone runs inside a transaction, which it opens with acquireLock and closes with releaseLock.
 */
package com.obvaro.uxarmy.dbadapter

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper

class DBAdapter private constructor(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    companion object{

        var instance: DBAdapter? = null

        /**
         * Builds the helper lazily on the first call and keeps that first context; contexts passed
         * on later calls are ignored.
         */
        fun getInstance(context: Context): DBAdapter {

            if (instance == null) {
                instance = DBAdapter(context)
            }
            return instance!!

        }

        // If you change the database schema, you must increment the db version.
        private val DATABASE_VERSION = 5
        // db name, tables and the colums.
        val DATABASE_NAME = "OpenfireDemo.db"
        val TABLE_4 = "table_4"
        val TABLE_1 = "table_1"
        val TABLE_2 = "table_2"
        val TABLE_3 = "table_3"
        val TABLE_VIDEO = "video"
    }


    /**
     * Shared by every method below and reassigned on each call, so it always holds the handle from
     * the most recent writableDatabase access.
     */
    private var myDataBase: SQLiteDatabase? = null


    /**
     * Opens the writable database and begins a transaction; a failure is only logged, so
     * myDataBase can stay null and deleteRow's later non-null assertion then throws inside its own
     * catch.
     */
    private fun acquireLock() {
        try {
            myDataBase = writableDatabase
            myDataBase?.beginTransaction()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Ending the transaction commits only if setTransactionSuccessful ran first; otherwise the
     * work since beginTransaction is rolled back.
     */
    private fun releaseLock() {
        try {
            myDataBase?.endTransaction()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    override fun onCreate(db: SQLiteDatabase) {
        // The video table has an autoincrement integer id, and every other column from
        // PendingTaskWrapper.Keys is stored as TEXT; this statement sits outside the try below, so
        // its failure propagates out of onCreate.
        db.execSQL("CREATE TABLE "
                + TABLE_VIDEO
                + "("+PendingTaskWrapper.Keys.KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL" +
                " ,"+PendingTaskWrapper.Keys.KEY_TASK_ID+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_PARAMS+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_FILE_NAME+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_TEST_NAME+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_TEST_DURATION+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_TEST_DEVICE+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_TEST_DEVICE_MOBILE+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_TEST_STATUS+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_TEST_TYPE+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_DATE+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_NOCODE+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_COMPLETE_TEXT+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_IS_TRIAL_TEST+" TEXT" +
                ","+PendingTaskWrapper.Keys.KEY_IS_UPLOADING_IN_PROGRESS+" TEXT)")

        // All four generic tables share one layout: an autoincrement PID key plus col1 through
        // col18, all TEXT.
        val insertQuery = ("CREATE TABLE " + TABLE_1
                + "(PID INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL" + " ,col1"
                + " TEXT, col2 Text, col3 TEXT,col4 TEXT,col5 TEXT,col6 TEXT,col7 TEXT,col8 TEXT,col9 TEXT,col10 TEXT,col11 TEXT,col12 TEXT,col13 TEXT,col14 TEXT,col15 TEXT,col16 TEXT,col17 TEXT,col18 TEXT)")

        val insertQuery1 = ("CREATE TABLE " + TABLE_2
                + "(PID INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL" + " ,col1"
                + " TEXT, col2 Text, col3 TEXT,col4 TEXT,col5 TEXT,col6 TEXT,col7 TEXT,col8 TEXT,col9 TEXT,col10 TEXT,col11 TEXT,col12 TEXT,col13 TEXT,col14 TEXT,col15 TEXT,col16 TEXT,col17 TEXT,col18 TEXT)")

        val insertQuery2 = ("CREATE TABLE " + TABLE_3
                + "(PID INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL" + " ,col1"
                + " TEXT, col2 Text, col3 TEXT,col4 TEXT,col5 TEXT,col6 TEXT,col7 TEXT,col8 TEXT,col9 TEXT,col10 TEXT,col11 TEXT,col12 TEXT,col13 TEXT,col14 TEXT,col15 TEXT,col16 TEXT,col17 TEXT,col18 TEXT)")

        val insertQuery3 = ("CREATE TABLE " + TABLE_4
                + "(PID INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL" + " ,col1"
                + " TEXT, col2 Text, col3 TEXT,col4 TEXT,col5 TEXT,col6 TEXT,col7 TEXT,col8 TEXT,col9 TEXT,col10 TEXT,col11 TEXT,col12 TEXT,col13 TEXT,col14 TEXT,col15 TEXT,col16 TEXT,col17 TEXT,col18 TEXT)")

        // Statements run in order, so if one fails, the tables after it are not created and the
        // error is only logged.
        try {
            db.execSQL(insertQuery)
            db.execSQL(insertQuery1)
            db.execSQL(insertQuery2)
            db.execSQL(insertQuery3)
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Ignores oldVersion and newVersion and recreates the schema from scratch, so every stored row
     * is lost on any version change.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Drop table
        db.execSQL("DROP TABLE IF EXISTS $TABLE_VIDEO")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_1")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_2")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_3")
        db.execSQL("DROP TABLE IF EXISTS $TABLE_4")

        onCreate(db)
    }


    /*
     * selecting the record from the database
     */

    fun selectRecordsFromDB(tableName: String, tableColumns: Array<String>?, whereClase: String?, whereArgs: Array<String>?, groupBy: String?,
                            having: String?, orderBy: String?): Cursor {
        myDataBase = writableDatabase
        // Returns an open cursor that the caller must close.
        return myDataBase!!.query(tableName, tableColumns, whereClase, whereArgs, groupBy, having, orderBy)
    }

    /*
     * inserting the record from the database
     */
    fun insertRecordsInDB(tableName: String, nullColumnHack: String?, initialValues: ContentValues): Long {
        myDataBase = writableDatabase
        // Returns the new row ID, or -1 when SQLite reports an insert error.
        return myDataBase!!.insert(tableName, nullColumnHack, initialValues)
    }

    /*
     * updating the record from the database
     */
    fun updateRecordInDB(tableName: String, initialValues: ContentValues,
                         whereClause: String, whereArgs: Array<String>): Boolean {

        myDataBase = writableDatabase
        // True when at least one row matched; an update that touches 0 rows gives false.
        return (myDataBase!!.update(tableName, initialValues, whereClause,
                whereArgs) > 0)
    }

    /**
     * Same update as updateRecordInDB, but returns the number of affected rows instead of a
     * boolean.
     */
    fun updateRecordsInDB(tableName: String, initialValues: ContentValues,
                          whereClause: String, whereArgs: Array<String>): Int {
        myDataBase = writableDatabase
        return myDataBase!!.update(tableName, initialValues, whereClause,
                whereArgs)
    }

    /*
     * deleting a record from the database
     */
    fun deleteRecordInDB(tableName: String, whereClause: String?, whereArgs: Array<String>?): Int {

        myDataBase = writableDatabase
        // A null whereClause deletes every row in the table; the return value is the number of
        // rows removed.
        return myDataBase!!.delete(tableName, whereClause, whereArgs)

    }

    /*
     * delete the records
     */

    @Synchronized
    fun deleteRow(query: String): Int {
        // The method is synchronized on the helper instance, and the statement may be any SQL, not
        // only a delete; it returns 0 on success and -1 after any exception, and the finally block
        // rolls back a failed statement.
        try {
            acquireLock()
            myDataBase!!.execSQL(query)
            myDataBase!!.setTransactionSuccessful()
        } catch (e: Exception) {
            AppDelegate.LogE(e)
            return -1
        } finally {
            releaseLock()
        }
        return 0
    }

    /*
     * fetch the records
     */

    fun selectRecordsFromDB(query: String, selectionArgs: Array<String>): Cursor {
        myDataBase = writableDatabase
        // The raw query binds selectionArgs to its ? placeholders in order; the caller owns and
        // must close the cursor.
        return myDataBase!!.rawQuery(query, selectionArgs)
    }

    /*
     * return list of list string
     */

    fun selectRecordsFromDBList(query: String, selectionArgs: Array<String>): ArrayList<ArrayList<String>> {
        myDataBase = writableDatabase
        val resultList = ArrayList<ArrayList<String>>()
        var insideArray = ArrayList<String>()
        val cursor: Cursor

        // Each row becomes one inner list of column values read with getString, for example two
        // rows of three columns give [[a,b,c],[d,e,f]], and an empty result gives an empty outer
        // list.
        cursor = myDataBase!!.rawQuery(query, selectionArgs)
        if (cursor.moveToFirst()) {
            do {
                insideArray = ArrayList()
                val numberColumn = cursor.columnCount
                for (i in 0 until numberColumn) {
                    insideArray.add(cursor.getString(i))
                }
                resultList.add(insideArray)
            } while (cursor.moveToNext())
        }
        // The cursor is closed here because only the copied lists leave this method.
        if (!cursor.isClosed) {
            cursor.close()
        }
        return resultList

    }

}
