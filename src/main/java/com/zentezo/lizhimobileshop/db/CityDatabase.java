/*
 * Serves city names with their pinyin from a local SQLite table that onCreate builds once from a
 * bundled CSV asset. open() must run before getAllCities or searchCities, since both go through
 * query, which reads the database field that open() sets.
 */
package com.zentezo.lizhimobileshop.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zentezo.lizhimobileshop.model.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The city picker's cities with their pinyin, in a table filled on first open from
 * assets/cities.csv (one "name,pinyin" line per city). Both lists come sorted by pinyin, which
 * the picker's letter index relies on.
 */
public class CityDatabase extends SQLiteOpenHelper {

    private final Context context;
    private SQLiteDatabase database;

    public CityDatabase(Context context) {
        // With version 1, onCreate runs only while cities.db has no stored version, normally on
        // the first open.
        super(context, "cities.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE city (name TEXT NOT NULL, pinyin TEXT NOT NULL)");
        SQLiteStatement insert = db.compileStatement("INSERT INTO city (name, pinyin) VALUES (?, ?)");
        try {
            // Reads the asset as UTF-8 so the Chinese city names decode correctly.
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("cities.csv"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines that split into exactly two fields are stored: "北京,beijing" gives
                // two, while a blank line gives one and is skipped.
                String[] fields = line.trim().split(",");
                if (fields.length == 2) {
                    insert.bindString(1, fields[0]);
                    insert.bindString(2, fields[1]);
                    insert.executeInsert();
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException("assets/cities.csv cannot be read", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        database = getReadableDatabase();
    }

    public List<City> getAllCities() {
        return query("SELECT name, pinyin FROM city ORDER BY pinyin", new String[0]);
    }

    /**
     * Cities whose name contains the keyword or whose pinyin starts with it.
     */
    public List<City> searchCities(String keyword) {
        // keyword must not be null, since toLowerCase is called on it; for "bei" a name must
        // contain "bei" anywhere or a pinyin must start with it.
        return query("SELECT name, pinyin FROM city WHERE name LIKE ? OR pinyin LIKE ? ORDER BY pinyin",
                new String[]{"%" + keyword + "%", keyword.toLowerCase() + "%"});
    }

    private List<City> query(String sql, String[] args) {
        List<City> cities = new ArrayList<City>();
        // Column 0 becomes the City's name and column 1 its pinyin.
        Cursor cursor = database.rawQuery(sql, args);
        while (cursor.moveToNext()) {
            cities.add(new City(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return cities;
    }
}
