/*
 * Stores and reads pending upload tasks in the DBAdapter video table. Each PendingTaskWrapper is
 * turned into ContentValues on write and rebuilt from a Cursor on read. Inserts, updates and
 * deletes go through the DBAdapter instance for the given Context, and updates and deletes match
 * on the task id column. Lookup by column first checks for a pending test wrapper held by
 * PreferencesManager and returns it ahead of any database row, and updateRecord relies on that
 * lookup to decide whether to write. Boolean fields are saved as text and parsed back, so the two
 * converters must stay in step with each other and with the table's columns.
 */
package com.obvaro.uxarmy.dbhelper

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.util.Log

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.dbadapter.DBAdapter
import com.obvaro.uxarmy.utils.PreferencesManager
import com.obvaro.uxarmy.wrapper.PendingTaskWrapper

import java.util.ArrayList

object PendingTaskDbHelper {

    /**
     * Task status codes kept as strings, running from pending through started, paused and
     * completed to uploaded.
     */
    val FILE_STATUS_PENDING = "1"
    val FILE_STATUS_STARTED = "2"
    val FILE_STATUS_PAUSED = "3"
    val FILE_STATUS_COMPLETED = "4"
    val FILE_STATUS_UPLOADED = "5"

    /**
     * Writes one new row built by ObjectToContent. Any exception from the conversion or the insert
     * is logged and swallowed, so callers get no signal of failure. The row id returned by the
     * adapter is only logged.
     */
    fun insertRecord(context: Context, _obj: PendingTaskWrapper) {
        AppDelegate.LogDB(
                "UploadService => insertRecord => " + _obj._id + ", fileName => " + _obj.fileName
        )
        System.out.println(_obj.toString())
        try {
            val cv = ObjectToContent(_obj)
            val n = DBAdapter.getInstance(context)
                    .insertRecordsInDB(DBAdapter.TABLE_VIDEO, null, cv)
            Log.i("database row id","$n")
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }

    }

    /**
     * Updates the rows whose task id equals _obj.taskId and returns true when at least one row
     * changed. The guard calls retriveLastRecord twice, and that method returns the preferences
     * test wrapper whenever one is stored. So the guard can pass without a matching database row,
     * in which case the update changes zero rows and false is returned.
     */
    fun updateRecord(context: Context, _obj: PendingTaskWrapper): Boolean {
        var isUpdated = false
        if (retriveLastRecord(
                context, PendingTaskWrapper.Keys.KEY_TASK_ID, _obj.taskId
        ) != null && AppDelegate.isValidString(
                    retriveLastRecord(
                            context, PendingTaskWrapper.Keys.KEY_TASK_ID, _obj.taskId
                    )!!._id
            )
        ) {
            val cv = ObjectToContent(_obj)
            // Appending an empty string gives the task id as text for the single bound where
            // argument.
            val whereArgs =
                arrayOf<String>(_obj.taskId.toString() + "")
            val n = DBAdapter.getInstance(context).updateRecordsInDB(
                    DBAdapter.TABLE_VIDEO, cv,
                    PendingTaskWrapper.Keys.KEY_TASK_ID + "=?",
                    whereArgs
            )
            AppDelegate.LogDB("UploadService => updateRecord => " + _obj._id + ", n => " + n)
            if (n > 0) isUpdated = true
            return isUpdated
        } else {
            AppDelegate.LogDB("UploadService => updateRecord no retriveLastRecord found.")
            return isUpdated
        }
    }

    /**
     * Deletes every row carrying _obj.taskId, not only the row whose _id is logged. The count of
     * deleted rows is discarded.
     */
    fun deleteRecords(
            context: Context,
            _obj: PendingTaskWrapper
    ) {
        AppDelegate.LogDB("UploadService => deleteRecords => " + _obj._id)
        val where = _obj.taskId
        DBAdapter.getInstance(context).deleteRecordInDB(
                DBAdapter.TABLE_VIDEO,
                PendingTaskWrapper.Keys.KEY_TASK_ID + " = ?", arrayOf<String>(where)
        )
    }

    /**
     * Reads the whole table, highest _id first, into a new list, and an empty table gives an empty
     * list. The cursor is closed once the loop ends.
     */
    fun retriveRecord(context: Context): ArrayList<PendingTaskWrapper> {
        val c = DBAdapter.getInstance(context).selectRecordsFromDB(
                DBAdapter.TABLE_VIDEO, null, null, null, null, null, "_id DESC"
        )
        val mainArrayList: ArrayList<PendingTaskWrapper> =
                ArrayList<PendingTaskWrapper>()
        if (c.moveToFirst()) {
            do {
                mainArrayList.add(CursorToObject(c))
            } while (c.moveToNext())
        }
        c.close()
        AppDelegate.LogDB(
            "UploadService => retriveRecord size => " + mainArrayList.size
        )
        return mainArrayList
    }

    /**
     * Finds a row where col equals value. Col is placed straight into the where clause, so it must
     * be a real column name, while value is bound as an argument. Returns null when nothing
     * matches and no test wrapper is stored.
     */
    fun retriveLastRecord(
            context: Context,
            col: String,
            value: String
    ): PendingTaskWrapper? {
        val preferencesManager = PreferencesManager(context)
        val testWrapper = preferencesManager.pendingTestWrapper
        // A pending test stored in preferences takes precedence over the database
        if (testWrapper != null) {
            return testWrapper
        }
        var packageWrapper: PendingTaskWrapper? = null
        val c = DBAdapter.getInstance(context).selectRecordsFromDB(
                DBAdapter.TABLE_VIDEO, null,
                "$col = ?",
                arrayOf(value),
                null,
                null,
                "_id DESC"
        )
        // Each pass overwrites packageWrapper, so the row kept is the last one the cursor yields.
        // With _id DESC order that is the matching row with the smallest _id: ids 9, 5 and 2 leave
        // the row with id 2.
        if (c.moveToFirst()) {
            do {
                packageWrapper = CursorToObject(c)
            } while (c.moveToNext())
        }
        c.close()
        AppDelegate.LogDB(
                "UploadService => retriveLastRecord => " + if (packageWrapper != null) packageWrapper!!._id else "null"
        )
        return packageWrapper
    }

    /**
     * Looks up a row by the KEY_ID column and skips the preferences test wrapper that
     * retriveLastRecord prefers. The loop keeps the last row returned. The log line reuses the
     * retriveLastRecord label.
     */
    fun retriveRecordById(
        context: Context,
        testId: String
    ): PendingTaskWrapper? {
        var packageWrapper: PendingTaskWrapper? = null
        val c = DBAdapter.getInstance(context).selectRecordsFromDB(
                DBAdapter.TABLE_VIDEO,
                null,
                PendingTaskWrapper.Keys.KEY_ID + " = ?", arrayOf(testId),
                null,
                null,
                null
        )
        if (c.moveToFirst()) {
            do {
                packageWrapper = CursorToObject(c)
            } while (c.moveToNext())
        }
        c.close()
        AppDelegate.LogDB(
                "UploadService => retriveLastRecord => " + if (packageWrapper != null) packageWrapper!!._id else "null"
        )
        return packageWrapper
    }

    /**
     * Builds insert and update values from every persisted field except _id, so an update never
     * rewrites that column. The column keys used here must match the ones CursorToObject reads.
     */
    fun ObjectToContent(_obj: PendingTaskWrapper): ContentValues {
        val cv = ContentValues()
        cv.put(PendingTaskWrapper.Keys.KEY_TASK_ID, _obj.taskId)
        cv.put(PendingTaskWrapper.Keys.KEY_PARAMS, _obj.params)
        cv.put(PendingTaskWrapper.Keys.KEY_FILE_NAME, _obj.fileName)
        cv.put(PendingTaskWrapper.Keys.KEY_TEST_NAME, _obj.testName)
        cv.put(
            PendingTaskWrapper.Keys.KEY_TEST_DEVICE,
            _obj.testingDevice
        )
        cv.put(
            PendingTaskWrapper.Keys.KEY_TEST_DEVICE_MOBILE,
            _obj.testingDeviceMobile
        )
        cv.put(
            PendingTaskWrapper.Keys.KEY_TEST_DURATION,
            _obj.testDuration
        )
        cv.put(
            PendingTaskWrapper.Keys.KEY_TEST_TYPE,
            _obj.testType
        )
        cv.put(
            PendingTaskWrapper.Keys.KEY_TEST_STATUS,
            _obj.status
        )
        cv.put(PendingTaskWrapper.Keys.KEY_DATE, _obj.date)
        cv.put(PendingTaskWrapper.Keys.KEY_NOCODE, _obj.noCode)
        cv.put(
            PendingTaskWrapper.Keys.KEY_COMPLETE_TEXT,
            _obj.complete_text
        )

        // Booleans are stored as the text true or false, which CursorToObject turns back into
        // booleans with toBoolean.
        cv.put(
            PendingTaskWrapper.Keys.KEY_IS_UPLOADING_IN_PROGRESS,
            _obj.isUploadingInProgress.toString() + ""
        )
        cv.put(
            PendingTaskWrapper.Keys.KEY_IS_TRIAL_TEST, _obj.isTrialTest.toString() + ""
        )
        cv.put(
            PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS,
            _obj.uploadingStatus.toString() + ""
        )
        return cv
    }

    /**
     * Rebuilds a wrapper from the cursor's current row, including _id. getColumnIndex gives -1 for
     * a column the query did not return, so the table must hold every column read here.
     */
    fun CursorToObject(c: Cursor): PendingTaskWrapper {
        val _obj = PendingTaskWrapper()
        _obj._id = c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_ID))
        _obj.taskId = c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_TASK_ID))
        _obj.params = c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_PARAMS))
        _obj.fileName = c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_FILE_NAME))
        _obj.testName = c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_TEST_NAME))
        _obj.testDuration = c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_TEST_DURATION))
        _obj.testingDevice = c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_TEST_DEVICE))
        _obj.testingDeviceMobile = c.getString(
                c.getColumnIndex(PendingTaskWrapper.Keys.KEY_TEST_DEVICE_MOBILE)
        )
        _obj.testType =
                c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_TEST_TYPE))
        _obj.status =
                c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_TEST_STATUS))
        _obj.date = c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_DATE))
        _obj.noCode =
                c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_NOCODE))
        _obj.complete_text = c.getString(
            c.getColumnIndex(PendingTaskWrapper.Keys.KEY_COMPLETE_TEXT)
        )

        // toBoolean gives true only for the text true in any letter case, so any other stored
        // text, such as 1, reads as false.
        _obj.isTrialTest = c.getString(
            c.getColumnIndex(PendingTaskWrapper.Keys.KEY_IS_TRIAL_TEST)
        ).toBoolean()
        _obj.isUploadingInProgress = c.getString(
            c.getColumnIndex(PendingTaskWrapper.Keys.KEY_IS_UPLOADING_IN_PROGRESS)
        ).toBoolean()
        _obj.uploadingStatus = c.getString(c.getColumnIndex(PendingTaskWrapper.Keys.KEY_UPLOADING_STATUS))
        return _obj
    }
}
