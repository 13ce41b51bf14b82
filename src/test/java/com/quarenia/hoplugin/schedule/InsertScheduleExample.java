/*
 * Runs InsertSchedule.add under Robolectric with no host app and prints everything it produces.
 * The stub calendar provider is registered and the module gets a page instance before any request
 * is sent. Each request's answer is printed when the callback fires. After all requests, the three
 * calendar tables are dumped so the rows can be checked against those answers.
 */
package com.quarenia.hoplugin.schedule;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.CalendarContract;

import com.alibaba.fastjson.JSON;
import com.quarenia.stubs.CalendarProvider;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: does the host app's part. Reads one JSON request a line from the file named by
 * -Drequests=FILE, calls add() for each, prints each callback, then the stored rows.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertScheduleExample {

    @Test
    public void run() throws Exception {
        // This must run before any add call: it puts the stub under the calendar authority, so the
        // CalendarContract URIs that add and the dump below use reach its in-memory tables.
        Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
        InsertSchedule module = new InsertSchedule();
        // The module base class leaves this field null, and nothing else here sets it; the
        // Robolectric application serves as its context.
        module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
        // If the requests property is missing, Paths.get throws a NullPointerException and the run
        // ends before any request is sent.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("requests")), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                module.add(JSON.parseObject(line), System.out::println);
            }
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (Uri uri : new Uri[]{CalendarContract.Calendars.CONTENT_URI, CalendarContract.Events.CONTENT_URI,
                CalendarContract.Reminders.CONTENT_URI}) {
            // A null projection and selection return every column of every row; try-with-resources
            // closes each cursor.
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                DatabaseUtils.dumpCursor(cursor, System.out);
            }
        }
    }
}
