/*
 * A test content provider. put stores a table under a path prefix, and query walks the prefixes in
 * insertion order and returns a MatrixCursor for the first prefix the URI path starts with, or
 * null if none match. Insert, update and delete change nothing, and register installs a new
 * instance for an authority through Robolectric.
 */
package com.galdenix.videoringtonemaker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stands in for a host provider (media, contacts): answers each path prefix with fixed rows. */
public class FakeProvider extends ContentProvider {
    /**
     * LinkedHashMap keeps insertion order, so when prefixes overlap the one put earlier wins.
     */
    private final Map<String, Object[][]> tables = new LinkedHashMap<>();

    public static FakeProvider register(String authority) {
        return Robolectric.setupContentProvider(FakeProvider.class, authority);
    }

    /** The first array holds the column names, the others the rows. */
    public FakeProvider put(String pathPrefix, Object[]... columnsAndRows) {
        // Putting the same prefix again replaces its table. The arrays are stored as given, not
        // copied.
        tables.put(pathPrefix, columnsAndRows);
        return this;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        for (Map.Entry<String, Object[][]> table : tables.entrySet()) {
            if (uri.getPath().startsWith(table.getKey())) {
                Object[][] rows = table.getValue();
                // The header row is copied into a String[] to give MatrixCursor its column names.
                // A table put with only a header yields an empty cursor, as in a lookup with no
                // match.
                MatrixCursor cursor = new MatrixCursor(java.util.Arrays.copyOf(rows[0], rows[0].length, String[].class));
                for (int i = 1; i < rows.length; i++) {
                    cursor.addRow(rows[i]);
                }
                return cursor;
            }
        }
        // A path that matches no prefix gets null, not an empty cursor.
        return null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
