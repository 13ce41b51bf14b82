// Stand-in for the device's calendar provider, which Robolectric lacks: the calendars, events and reminders
// tables in an in-memory SQLite database.
package com.quarenia.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

public class CalendarProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (" + Calendars._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Calendars.NAME + ", " + Calendars.ACCOUNT_NAME + ", " + Calendars.ACCOUNT_TYPE + ", "
                + Calendars.CALENDAR_DISPLAY_NAME + ", " + Calendars.VISIBLE + ", " + Calendars.CALENDAR_COLOR + ", "
                + Calendars.CALENDAR_ACCESS_LEVEL + " INTEGER, " + Calendars.SYNC_EVENTS + ", " + Calendars.CALENDAR_TIME_ZONE + ", "
                + Calendars.OWNER_ACCOUNT + ", " + Calendars.CAN_ORGANIZER_RESPOND + ")");
        db.execSQL("CREATE TABLE events (" + Events._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Events.DTSTART + " INTEGER, " + Events.DTEND + " INTEGER, " + Events.TITLE + ", " + Events.DESCRIPTION + ", "
                + Events.CALENDAR_ID + " INTEGER, " + Events.EVENT_TIMEZONE + ", " + Events.HAS_ALARM + " INTEGER)");
        db.execSQL("CREATE TABLE reminders (" + Reminders._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Reminders.EVENT_ID + " INTEGER, " + Reminders.MINUTES + " INTEGER, " + Reminders.METHOD + " INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Only the first path segment picks the table, so an id after it, as in events/5, is
        // ignored and every row comes back; the device's provider returns just that row.
        return db.query(uri.getPathSegments().get(0), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getPathSegments().get(0);
        // As on a device: only a sync adapter may add a calendar, and an event needs its start.
        if (table.equals("calendars") && !"true".equals(uri.getQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER))
                || table.equals("events") && values.get(Events.DTSTART) == null) {
            return null;
        }
        long id = db.insertOrThrow(table, null, values);
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and always returns 0, where the device's provider removes the matching
        // rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
