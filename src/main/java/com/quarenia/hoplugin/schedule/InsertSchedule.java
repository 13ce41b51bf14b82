/*
 * Exposes a uni-app JS method that writes one event, and optionally one reminder, into the Android
 * calendar provider. add copies the request fields into static fields, then calls addEvent, which
 * reads them back. addEvent finds a calendar that accepts events, creates a local calendar and
 * searches again when none is found, inserts the event, and inserts a reminder only when isAlarm
 * is true. The static fields and the shared ContentResolver are overwritten on each call, so
 * addEvent relies on add having filled them first.
 */
package com.quarenia.hoplugin.schedule;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class InsertSchedule extends UniModule {

    /**
     * Assigned at the start of addEvent, and both findCalendarId and addCalendar read it, so those
     * two must only run after that assignment.
     */
    private static ContentResolver contentResolver;
    private static Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
    private static Uri eventUri = CalendarContract.Events.CONTENT_URI;
    private static Uri reminderUri = CalendarContract.Reminders.CONTENT_URI;
    //开始时间
    private static String eventStartTime = null;
    //结束时间

    private static String eventEndTime = null;
    //标题
    private static String eventTitle = null;
    //描述
    private static String eventDesc = null;

    //提前时间
    private static String eventReminderTime = null;

    //是否提醒
    private static Boolean eventIsAlarm = null;


    /**
     * Expects title, desc, startTime and endTime (the times as "yyyy-MM-dd HH:mm:ss" strings),
     * reminderTime in minutes and isAlarm. Any exception from addEvent, such as a parse failure or
     * a failed insert, reaches the catch and is answered with code 500.
     */
    @UniJSMethod
    public void add(JSONObject req, UniJSCallback callback) {
        eventTitle = req.getString("title");
        eventDesc = req.getString("desc");
        eventStartTime = req.getString("startTime");
        eventEndTime = req.getString("endTime");
        eventReminderTime = req.getString("reminderTime");
        // When isAlarm is absent this is null, and unboxing it in addEvent throws, which add
        // answers with code 500.
        eventIsAlarm = req.getBoolean("isAlarm");
        // A missing or empty reminderTime becomes "60", which gives an alert 60 minutes before the
        // start.
        if (TextUtils.isEmpty(eventReminderTime)) {
            //设置提前时间，默认60分钟
            eventReminderTime = "60";
        }
        Log.d("InsertSchedule add req:", req.toString());
        try {
            //插入日程
            addEvent(this.mUniSDKInstance.getContext());
            // Success is reported only after the event insert and, when isAlarm is set, its
            // reminder insert return without throwing.
            callback.invoke(new JSONObject() {
                {
                    put("code", 200);
                    put("result", "插入成功");
                }
            });
        } catch (Exception e) {
            Log.e("errTag", e.toString());
            callback.invoke(new JSONObject() {
                {
                    put("code", 500);
                    put("result", "插入失败");
                }
            });
        }
    }

    /**
     * Returns true only when both READ_CALENDAR and WRITE_CALENDAR are granted; if the check
     * itself throws, it returns false.
     */
    private boolean checkPermission() {
        Log.d("InsertSchedule", "start checkPermission");
        try {
            int writeCalendarPermission = ActivityCompat.checkSelfPermission(this.mUniSDKInstance.getContext(), Manifest.permission.WRITE_CALENDAR);
            int readCalendarPermission = ActivityCompat.checkSelfPermission(this.mUniSDKInstance.getContext(), Manifest.permission.READ_CALENDAR);
            Log.d("InsertSchedule", "end checkPermission");
            return readCalendarPermission == PackageManager.PERMISSION_GRANTED && writeCalendarPermission == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            Log.d("InsertSchedule", "faild checkPermission, cause:" + e.toString());
            return false;
        }
    }

    /**
     * 检查是否存在现有账户，存在则返回账户id，否则返回-1
     */
    private static int findCalendarId() {
        // The selection keeps calendars whose access level is CAL_ACCESS_CONTRIBUTOR or higher,
        // which are the ones that can take new events. The finally block closes the cursor on
        // every return path.
        Cursor userCursor = contentResolver.query(calendarUri, null, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        try {
            if (userCursor == null) {
                //查询返回空值
                return -1;
            }
            if (userCursor.getCount() > 0) {
                //存在现有账户，取第一个账户的id返回
                userCursor.moveToFirst();
                // Only the first calendar that takes events is used, whatever account it belongs to.
                return userCursor.getInt(userCursor.getColumnIndex(CalendarContract.Calendars._ID));
            } else {
                return -1;
            }
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
    }

    /**
     * 添加账户
     */
    private long addCalendar() {
        ContentValues content = new ContentValues();
        content.put(CalendarContract.Calendars.NAME, "示例日历");
        content.put(CalendarContract.Calendars.ACCOUNT_NAME, "samplecal");
        content.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        content.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "samplecal");
        content.put(CalendarContract.Calendars.VISIBLE, 1);
        content.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        content.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        content.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        content.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        content.put(CalendarContract.Calendars.OWNER_ACCOUNT, "samplecal");
        content.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        // Flagging the caller as a sync adapter for the same local account lets the provider
        // accept a calendar row with owner access.
        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, "samplecal")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();

        Uri result = contentResolver.insert(calendarUri, content);
        // Returns the new row id, or -1 when the insert returns null; addEvent ignores this value
        // and queries again instead.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 添加日历提醒事件
     *
     * @param context 上下文对象
     */
    public void addEvent(Context context) throws ParseException {
        Log.d("InsertSchedule", "start addEvent");
        contentResolver = context.getContentResolver();
        int calId = findCalendarId();
        if (calId == -1) {
            //创建账户
            addCalendar();
            // If creating the calendar also failed, calId stays -1, and that value is stored as
            // the event's calendar id.
            calId = findCalendarId();
        }

        ContentValues event = new ContentValues();
        if (!TextUtils.isEmpty(eventStartTime)) {
            Log.d("InsertSchedule addEvent", "eventStartTime :" + eventStartTime);
            // The string is parsed in the device's default time zone into epoch milliseconds, and
            // a malformed value throws ParseException up to add.
            event.put(CalendarContract.Events.DTSTART, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(eventStartTime).getTime());
        }
        if (!TextUtils.isEmpty(eventEndTime)) {
            Log.d("InsertSchedule addEvent", "eventEndTime :" + eventEndTime);
            event.put(CalendarContract.Events.DTEND, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(eventEndTime).getTime());
        } else {
            //设置为与开始时间相同
            event.put(CalendarContract.Events.DTEND, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(eventStartTime).getTime());
        }

        event.put(CalendarContract.Events.TITLE, eventTitle);
        event.put(CalendarContract.Events.DESCRIPTION, eventDesc);
        event.put(CalendarContract.Events.CALENDAR_ID, calId); // 插入账户,通过查询获取
        // The zone stored on the event is fixed, while DTSTART and DTEND were parsed in the
        // device's default zone.
        event.put(CalendarContract.Events.EVENT_TIMEZONE, "Asia/Shanghai");//时区
        event.put(CalendarContract.Events.HAS_ALARM, eventIsAlarm ? 1 : 0); //设置有闹钟提醒
        Uri newEvent = context.getContentResolver().insert(eventUri, event); // 添加事件
        // parseId reads the trailing path segment as the event row id; a null Uri from the insert
        // throws here, before any reminder is written.
        long id = ContentUris.parseId(newEvent);
        if (!eventIsAlarm) {
            return;
        }

        //事件提醒的设定
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, id);
        // 提前提醒时间（以分钟为单位）
        values.put(CalendarContract.Reminders.MINUTES, eventReminderTime);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        context.getContentResolver().insert(reminderUri, values);
    }
}
