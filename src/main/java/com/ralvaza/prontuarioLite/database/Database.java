/*
 * Wraps SQLiteOpenHelper as a per-application singleton: getInstance hands out one helper bound to
 * the application context, and onCreate runs the asset schema one statement at a time.
 * query_select and query pass bound arguments to rawQuery and execSQL.
 */
package com.ralvaza.prontuarioLite.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvaza.prontuarioLite.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's one SQLite database, named by the string resource database_name. On first open its
 * tables are created from the schema in the asset schema.sql.
 */
public class Database extends SQLiteOpenHelper {
    private static Database instance;
    /**
     * Always the application context, since the private constructor is called only from
     * getInstance.
     */
    private final Context context;

    private Database(Context context) {
        super(context, context.getString(R.string.database_name), null, 1);
        this.context = context;
    }

    /**
     * One instance per application: a new application gets a new instance, and the old one is
     * closed.
     */
    public static synchronized Database getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            if (instance != null) {
                instance.close();
            }
            instance = new Database(application);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream schema = context.getAssets().open("schema.sql")) {
            // Splits on every ';', so no statement may hold a semicolon inside it, such as in a
            // string literal; the blank piece after the last ';' is skipped.
            for (String statement : new String(schema.readAllBytes(), StandardCharsets.UTF_8).split(";")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
        } catch (IOException e) {
            // Turns the checked IOException into an unchecked one, so opening the database fails
            // instead of going on without tables.
            throw new IllegalStateException("schema.sql not readable", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs a SELECT and returns its rows; the caller closes the cursor. */
    public Cursor query_select(String sql, String[] args) {
        // args fill the ? placeholders in order.
        return getReadableDatabase().rawQuery(sql, args);
    }

    /** Runs an UPDATE or DELETE. */
    public void query(String sql, String[] args) {
        getWritableDatabase().execSQL(sql, args);
    }
}
