/*
 * Maps plain beans to SQLite rows by reflection. The constructor reads the class's public
 * non-static fields, builds a column list from them and creates a table named after the class if
 * it does not exist. toValues and query then convert between beans and rows using that same field
 * list. All instances share one static SQLiteOpenHelper. Each getInstance call builds a new DAO
 * and reruns CREATE TABLE IF NOT EXISTS.
 */
package ikey.keypackage.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ikey.keypackage.base.BaseApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores beans in SQLite, one table a bean class, one column a public field (text, or integer for
 * int fields), keyed by the field "mac". The app's DAOs share one database helper.
 */
public class DeviceDao<T> {

    private static final String KEY = "mac";

    /**
     * Created by the first DAO from BaseApplication.appContext, so no DAO may be built before the
     * application's onCreate has set that context. Its onCreate and onUpgrade are empty because
     * the constructor creates a table for each bean class.
     */
    private static SQLiteOpenHelper helper;

    private final Class<T> type;
    /**
     * The mapped fields, used both to write and to read rows, so the two always cover the same
     * columns.
     */
    private final List<Field> fields = new ArrayList<>();

    public static <T> DeviceDao<T> getInstance(Class<T> type) {
        return new DeviceDao<>(type);
    }

    private DeviceDao(Class<T> type) {
        this.type = type;
        StringBuilder columns = new StringBuilder();
        // getFields returns public fields, inherited ones included. For DeviceBean this yields
        // columns such as mac TEXT PRIMARY KEY, name TEXT, battery INTEGER and rssi INTEGER, in
        // whatever order reflection returns them. A class without a mac field gets no primary key.
        for (Field field : type.getFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                fields.add(field);
                columns.append(columns.length() == 0 ? "" : ", ").append(field.getName())
                        .append(field.getType() == int.class ? " INTEGER" : " TEXT")
                        .append(KEY.equals(field.getName()) ? " PRIMARY KEY" : "");
            }
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(BaseApplication.appContext, "keypackage.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Runs on every construction; an existing table is left unchanged.
        helper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + table() + " (" + columns + ")");
    }

    private String table() {
        return type.getSimpleName();
    }

    /**
     * Inserts the bean, or replaces the one stored under its mac.
     */
    public void save(T bean) {
        // mac is the primary key, so a bean whose mac is already stored replaces that whole row
        // rather than merging fields into it.
        helper.getWritableDatabase().insertWithOnConflict(table(), null, toValues(bean), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void update(T bean) {
        ContentValues values = toValues(bean);
        // Only the row whose mac matches is changed; a bean not yet stored is not inserted.
        helper.getWritableDatabase().update(table(), values, KEY + "=?", new String[]{values.getAsString(KEY)});
    }

    public List<T> queryAll() {
        return query(null, null);
    }

    /**
     * The bean stored under this mac, or null.
     */
    public T queryByMac(String mac) {
        List<T> beans = query(KEY + "=?", new String[]{mac});
        return beans.isEmpty() ? null : beans.get(0);
    }

    public void deleteById(String mac) {
        helper.getWritableDatabase().delete(table(), KEY + "=?", new String[]{mac});
    }

    private List<T> query(String selection, String[] args) {
        List<T> beans = new ArrayList<>();
        Cursor cursor = helper.getWritableDatabase().query(table(), null, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                // newInstance needs a public no-argument constructor; any reflection failure is
                // rethrown as IllegalStateException.
                T bean = type.newInstance();
                for (Field field : fields) {
                    // getColumnIndexOrThrow throws if the table has no column for a field.
                    int column = cursor.getColumnIndexOrThrow(field.getName());
                    // int fields are read with getInt, where NULL reads as 0; all other fields are
                    // read as strings.
                    field.set(bean, field.getType() == int.class ? (Object) cursor.getInt(column) : cursor.getString(column));
                }
                beans.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed whether the loop finishes or throws.
            cursor.close();
        }
        return beans;
    }

    private ContentValues toValues(T bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(bean);
                // int fields come back boxed as Integer. Every other field is written as a String,
                // and null becomes SQL NULL.
                if (value instanceof Integer) {
                    values.put(field.getName(), (Integer) value);
                } else {
                    values.put(field.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
