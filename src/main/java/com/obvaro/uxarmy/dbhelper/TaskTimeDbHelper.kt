/*
 * Keeps per-task timing rows in the adapter's TABLE_4, mapping TaskTimeWrapper fields to the
 * generic columns col1 to col5 and back. Writes and deletes go through the DBAdapter instance.
 * Reads return either every row or the rows matching one column, each rebuilt by CursorToObject.
 * ObjectToContentValue and CursorToObject must agree on the mapping: col1 is the task name, col2
 * the start, col3 the end, col4 the duration and col5 the video duration.
 */
package com.obvaro.uxarmy.dbhelper

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.obvaro.uxarmy.AppDelegate
import com.obvaro.uxarmy.dbadapter.DBAdapter
import com.obvaro.uxarmy.wrapper.TaskTimeWrapper

import java.util.ArrayList

object TaskTimeDbHelper {

    /**
     * A null _obj makes the !! throw, and the catch logs that along with any insert failure. In
     * that case nothing is inserted and nothing is rethrown.
     */
    fun insertRecord(
            context: Context,
            _obj: TaskTimeWrapper?
    ) {
        try {
            DBAdapter.getInstance(context).insertRecordsInDB(
                DBAdapter.TABLE_4, null, ObjectToContentValue(_obj!!)
            )
        } catch (e: Exception) {
            AppDelegate.LogE(e)
        }
    }

    /**
     * Deletes rows where col equals value. If either is null, the call passes no where clause or
     * arguments, the form that in SQLite delete matches every row in the table.
     */
    fun deleteRecords(context: Context, col: String?, value: String?) {
        if (col != null && value != null) {
            DBAdapter.getInstance(context).deleteRecordInDB(
                DBAdapter.TABLE_4,
                "$col = ?",
                arrayOf(value)
            )
        } else {
            DBAdapter.getInstance(context).deleteRecordInDB(
                    DBAdapter.TABLE_4,
                    null, null
            )
        }
    }

    /**
     * Returns all rows in whatever order the query yields, since no sort order is given. An empty
     * table gives an empty list.
     */
    fun retriveRecord(context: Context): ArrayList<TaskTimeWrapper> {
        val c = DBAdapter.getInstance(context).selectRecordsFromDB(
                DBAdapter.TABLE_4, null, null, null, null, null, null
        )
        val mainArrayList: ArrayList<TaskTimeWrapper> =
            ArrayList<TaskTimeWrapper>()
        if (c.moveToFirst()) {
            do {
                mainArrayList.add(CursorToObject(c))
            } while (c.moveToNext())
        }
        c.close()
        return mainArrayList
    }

    /**
     * Works like the unfiltered read but keeps only rows whose col equals value. Col goes into the
     * SQL text, so it must be a column name, while value is bound.
     */
    fun retriveRecord(
            context: Context,
            col: String,
            value: String
    ): ArrayList<TaskTimeWrapper> {
        val c = DBAdapter.getInstance(context).selectRecordsFromDB(
                DBAdapter.TABLE_4,
                null,
                "$col = ?", arrayOf(value),
                null,
                null,
                null
        )
        val mainArrayList: ArrayList<TaskTimeWrapper> =
            ArrayList<TaskTimeWrapper>()
        if (c.moveToFirst()) {
            do {
                mainArrayList.add(CursorToObject(c))
            } while (c.moveToNext())
        }
        c.close()
        return mainArrayList
    }

    /**
     * PID is read back here but never put by ObjectToContentValue, so its value comes from the
     * stored row.
     */
    private fun CursorToObject(c: Cursor): TaskTimeWrapper {
        val _obj = TaskTimeWrapper()
        _obj.PID = c.getString(c.getColumnIndex("PID"))
        _obj.task_name = c.getString(c.getColumnIndex("col1"))
        _obj.start_time = c.getString(c.getColumnIndex("col2"))
        _obj.end_time = c.getString(c.getColumnIndex("col3"))
        _obj.duration = c.getString(c.getColumnIndex("col4"))
        _obj.video_duration = c.getString(c.getColumnIndex("col5"))
        return _obj
    }

    private fun ObjectToContentValue(_obj: TaskTimeWrapper): ContentValues {
        val cv = ContentValues()
        cv.put("col1", _obj.task_name)
        cv.put("col2", _obj.start_time)
        cv.put("col3", _obj.end_time)
        cv.put("col4", _obj.duration)
        cv.put("col5", _obj.video_duration)
        return cv
    }
}
