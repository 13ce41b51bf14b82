/*
 * Checks InsertSchedule.add end to end. Each test sends a JSON request, takes the one answer the
 * callback receives, then reads back the rows the stub provider stored. setUp registers a new
 * provider before every test, so each test starts from empty tables. The tests cover a full
 * insert, default values, reuse of one calendar across calls, a skipped reminder when isAlarm is
 * false, and failure answers.
 */
package com.quarenia.hoplugin.schedule;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CalendarContract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quarenia.stubs.CalendarProvider;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InsertScheduleTest {

    private ContentResolver resolver;
    private InsertSchedule module;

    @Before
    public void setUp() {
        // Registered again for each test; onCreate builds empty in-memory tables, so the counts
        // and row positions asserted below come only from that test's own requests.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        module = new InsertSchedule();
        module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
    }

    private JSONObject add(String request) {
        List<Object> answers = new ArrayList<>();
        module.add(JSON.parseObject(request), answers::add);
        // Fails unless the callback ran exactly once before add returned; a callback fired later,
        // off this call, would not be counted.
        assertEquals(1, answers.size());
        // The cast assumes the answer is a JSONObject; any other answer type throws
        // ClassCastException.
        return (JSONObject) answers.get(0);
    }

    private List<ContentValues> rows(Uri uri) {
        List<ContentValues> rows = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // The tests pick rows by position with get(1) and get(2), so they rely on this
            // unsorted query giving rows back in the order they were inserted.
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }

    private static long millis(String time) throws Exception {
        // Parses in the JVM's default time zone, so the DTSTART and DTEND checks pass only if add
        // converts the strings the same way; the stored Asia/Shanghai zone plays no part in that
        // comparison.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
    }

    @Test
    public void addInsertsEventAndReminderIntoNewCalendar() throws Exception {
        JSONObject answer = add("{\"title\":\"Standup\",\"desc\":\"Room 4\",\"startTime\":\"2024-01-02 09:30:00\","
                + "\"endTime\":\"2024-01-02 10:00:00\",\"reminderTime\":\"15\",\"isAlarm\":true}");

        assertEquals(200, answer.getIntValue("code"));
        assertEquals("插入成功", answer.getString("result"));
        List<ContentValues> calendars = rows(CalendarContract.Calendars.CONTENT_URI);
        assertEquals(1, calendars.size());
        // The table was empty before this call, so add must have created this calendar itself, as
        // a local account.
        assertEquals(CalendarContract.ACCOUNT_TYPE_LOCAL, calendars.get(0).getAsString(CalendarContract.Calendars.ACCOUNT_TYPE));
        List<ContentValues> events = rows(CalendarContract.Events.CONTENT_URI);
        assertEquals(1, events.size());
        ContentValues event = events.get(0);
        assertEquals("Standup", event.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Room 4", event.getAsString(CalendarContract.Events.DESCRIPTION));
        assertEquals(millis("2024-01-02 09:30:00"), (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertEquals(millis("2024-01-02 10:00:00"), (long) event.getAsLong(CalendarContract.Events.DTEND));
        assertEquals(calendars.get(0).getAsLong(CalendarContract.Calendars._ID), event.getAsLong(CalendarContract.Events.CALENDAR_ID));
        assertEquals("Asia/Shanghai", event.getAsString(CalendarContract.Events.EVENT_TIMEZONE));
        assertEquals(1, (int) event.getAsInteger(CalendarContract.Events.HAS_ALARM));
        List<ContentValues> reminders = rows(CalendarContract.Reminders.CONTENT_URI);
        assertEquals(1, reminders.size());
        // The reminder links to the event by its id, and its minutes come from the string "15".
        assertEquals(event.getAsLong(CalendarContract.Events._ID), reminders.get(0).getAsLong(CalendarContract.Reminders.EVENT_ID));
        assertEquals(15, (int) reminders.get(0).getAsInteger(CalendarContract.Reminders.MINUTES));
        assertEquals(CalendarContract.Reminders.METHOD_ALERT, (int) reminders.get(0).getAsInteger(CalendarContract.Reminders.METHOD));
    }

    @Test
    public void addFillsDefaultsReusesCalendarAndSkipsReminderWithoutAlarm() throws Exception {
        // The first call creates the calendar; the second must reuse it, which the calendar count
        // of 1 below checks.
        add("{\"title\":\"a\",\"startTime\":\"2024-01-02 09:30:00\",\"endTime\":\"2024-01-02 10:00:00\",\"isAlarm\":true}");
        JSONObject answer = add("{\"title\":\"b\",\"startTime\":\"2024-03-04 08:00:00\",\"endTime\":\"\","
                + "\"reminderTime\":\"\",\"isAlarm\":true}");

        assertEquals(200, answer.getIntValue("code"));
        assertEquals(1, rows(CalendarContract.Calendars.CONTENT_URI).size());
        ContentValues event = rows(CalendarContract.Events.CONTENT_URI).get(1);
        // An empty endTime gives a DTEND equal to DTSTART, so 2024-03-04 08:00:00 on both sides
        // makes a zero-length event.
        assertEquals(millis("2024-03-04 08:00:00"), (long) event.getAsLong(CalendarContract.Events.DTEND));
        // An empty reminderTime falls back to 60 minutes. Index 1 is the second event's reminder,
        // because the first request (isAlarm true, no reminderTime) also added one, at index 0.
        assertEquals(60, (int) rows(CalendarContract.Reminders.CONTENT_URI).get(1).getAsInteger(CalendarContract.Reminders.MINUTES));

        // With isAlarm false and no endTime at all, the request still succeeds.
        assertEquals(200, add("{\"title\":\"c\",\"startTime\":\"2024-03-05 08:00:00\",\"isAlarm\":false}").getIntValue("code"));
        assertEquals(0, (int) rows(CalendarContract.Events.CONTENT_URI).get(2).getAsInteger(CalendarContract.Events.HAS_ALARM));
        // The count stays at the 2 reminders from the first two requests, so none was added for
        // "c".
        assertEquals(2, rows(CalendarContract.Reminders.CONTENT_URI).size());
    }

    @Test
    public void addAnswersFailureWithoutIsAlarmOrWithBadStartTime() {
        // The first request has no isAlarm; the second has a startTime that is not a date in
        // yyyy-MM-dd HH:mm:ss form. Each must get the failure answer.
        for (String request : new String[]{
                "{\"title\":\"a\",\"startTime\":\"2024-01-02 09:30:00\"}",
                "{\"title\":\"a\",\"startTime\":\"tomorrow\",\"isAlarm\":true}"}) {
            JSONObject answer = add(request);
            assertEquals(500, answer.getIntValue("code"));
            assertEquals("插入失败", answer.getString("result"));
        }
        // Neither failed request may leave an event row behind.
        assertEquals(0, rows(CalendarContract.Events.CONTENT_URI).size());
    }
}
