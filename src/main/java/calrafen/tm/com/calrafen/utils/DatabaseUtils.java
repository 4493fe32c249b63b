/*
 * Persists any object in one SQLite table keyed by class name plus an id, storing the object's
 * fields as JSON text. save and delete take the id from the first field reflection lists, fromJson
 * rebuilds an object from its JSON, and queryAll sorts and trims in memory after loading every row
 * of a class. The helper is a single shared instance built on the application context.
 */
package calrafen.tm.com.calrafen.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import calrafen.tm.com.calrafen.CalraFenApplication;
import calrafen.tm.com.calrafen.interfaces.IOpenHelper;

/**
 * 本地数据库：按实体类保存对象，第一个字段是主键，其余字段以 JSON 保存
 */
public class DatabaseUtils extends SQLiteOpenHelper implements IOpenHelper {
    private static DatabaseUtils helper;

    private DatabaseUtils(Context context) {
        super(context, "calrafen.db", null, 1);
    }

    public static synchronized IOpenHelper getHelper() {
        if (helper == null) {
            helper = new DatabaseUtils(CalraFenApplication.getInstance());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite key lets objects of different classes use the same id without clashing.
        db.execSQL("CREATE TABLE entity (type TEXT NOT NULL, id TEXT NOT NULL, data TEXT NOT NULL, PRIMARY KEY (type, id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Only this class's own declared fields; fields inherited from a superclass are neither saved
     * nor restored. The order is whatever getDeclaredFields returns, and its first entry serves as
     * the id.
     */
    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String idOf(Object entity) throws IllegalAccessException {
        // A null id becomes the text "null"; a class with no instance fields makes get(0) throw.
        return String.valueOf(fields(entity.getClass()).get(0).get(entity));
    }

    private static <T> T fromJson(Class<T> type, String data) throws Exception {
        JSONObject json = new JSONObject(data);
        // Needs an accessible no-argument constructor; json.get returns the JSON's own value type,
        // so a field of another type makes set throw.
        T entity = type.newInstance();
        for (Field field : fields(type)) {
            if (json.has(field.getName())) {
                field.set(entity, json.get(field.getName()));
            }
        }
        return entity;
    }

    @Override
    public <T> T queryById(Class<T> type, Object id) {
        Cursor cursor = getReadableDatabase().query("entity", new String[]{"data"}, "type = ? AND id = ?",
                new String[]{type.getName(), String.valueOf(id)}, null, null, null);
        try {
            // The key is unique per class and id, so at most one row matches; no row gives null.
            return cursor.moveToFirst() ? fromJson(type, cursor.getString(0)) : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }

    @Override
    public void saveAll(Collection entities) {
        for (Object entity : entities) {
            save(entity);
        }
    }

    @Override
    public void save(Object entity) {
        try {
            JSONObject json = new JSONObject();
            for (Field field : fields(entity.getClass())) {
                // JSONObject.put with a null value leaves the key out, so a null field is not
                // stored and reads back as the constructor's default.
                json.put(field.getName(), field.get(entity));
            }
            ContentValues values = new ContentValues();
            values.put("type", entity.getClass().getName());
            values.put("id", idOf(entity));
            values.put("data", json.toString());
            // REPLACE overwrites an earlier row with the same class and id, so save works as
            // insert or update.
            getWritableDatabase().insertWithOnConflict("entity", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void delete(Object entity) {
        try {
            getWritableDatabase().delete("entity", "type = ? AND id = ?",
                    new String[]{entity.getClass().getName(), idOf(entity)});
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void deleteAll(Collection entities) {
        for (Object entity : entities) {
            delete(entity);
        }
    }

    @Override
    public <T> List<T> queryAll(Class<T> type, String orderBy) {
        return queryAll(type, orderBy, -1);
    }

    @Override
    public <T> List<T> queryAll(Class<T> type) {
        return queryAll(type, null, -1);
    }

    /** orderBy 为字段名，limit 小于 0 时不限条数 */
    @Override
    public <T> List<T> queryAll(final Class<T> type, final String orderBy, int limit) {
        List<T> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query("entity", new String[]{"data"}, "type = ?",
                new String[]{type.getName()}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(fromJson(type, cursor.getString(0)));
            }
            if (orderBy != null) {
                // The sort field is looked up by name on the class itself and throws, wrapped, if
                // absent. Values compare as text, so numbers sort by characters: "10" comes before
                // "9".
                final Field field = type.getDeclaredField(orderBy);
                field.setAccessible(true);
                java.util.Collections.sort(list, new java.util.Comparator<T>() {
                    @Override
                    public int compare(T a, T b) {
                        try {
                            return String.valueOf(field.get(a)).compareTo(String.valueOf(field.get(b)));
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        // The limit cuts after sorting; a limit of 0 gives an empty list, and the shortened list
        // is a subList view of the full one.
        return limit >= 0 && list.size() > limit ? list.subList(0, limit) : list;
    }

    @Override
    public void clear(Class type) {
        getWritableDatabase().delete("entity", "type = ?", new String[]{type.getName()});
    }
}
