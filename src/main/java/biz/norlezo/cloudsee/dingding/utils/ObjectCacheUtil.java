/*
 * Caches any serializable object in the t_cache table as Base64 text of its Java serialization
 * stream. Each save method first calls the matching get method to decide between an INSERT of a
 * new row and an UPDATE of value and expire_date in place. saveObject and getObject match rows on
 * key, type and user_key together, while saveWebObject and getWebObject match on key alone. Both
 * get methods return the first row that deserializes, or null, and close the cursor before
 * returning.
 */
package biz.norlezo.cloudsee.dingding.utils;

import android.content.ContentValues;
import android.database.Cursor;

import biz.norlezo.cloudsee.dingding.db.DBManager;
import biz.norlezo.cloudsee.dingding.entity.CacheObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.codec.binary.Base64;

/**
 * 缓存对象工具类
 */
public class ObjectCacheUtil {

    /**
     * If serialization throws, the stack trace is printed and objBase64str stays null, so the
     * insert or update still runs with a null value.
     */
    public static void saveObject(DBManager dbManager, CacheObject co) {
        // The lookup uses the same three columns as the UPDATE clause below, so the
        // insert-or-update decision and the updated rows refer to the same match.
        CacheObject cacheObject = getObject(dbManager, co.getKey(), co.getType(), co.getUserKey());
        String objBase64str = null;
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(co.getObj());
            objectOutputStream.flush();
            byte[] data = arrayOutputStream.toByteArray();
            // Base64 turns the binary stream into ASCII text so it can be stored in the text value
            // column.
            objBase64str = new String(Base64.encodeBase64(data));
            objectOutputStream.close();
            arrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cacheObject == null) {
            String sqlString = "INSERT INTO t_cache (type,key,value,expire_date,user_key) VALUES(?, ?, ?, ?, ?)";
            // Column order in the argument array must follow the column list in the SQL: type,
            // key, value, expire_date, user_key.
            dbManager.execData(sqlString, new Object[]{co.getType(), co.getKey(), objBase64str, co.getExpiredSecond(), co.getUserKey()});
        } else {
            ContentValues values = new ContentValues();
            values.put("value",objBase64str);
            values.put("expire_date",co.getExpiredSecond());
            // Only value and expire_date change; type, key and user_key stay as they were, since
            // they are the match columns.
            dbManager.Update(values,"key=? AND type=? AND user_key=?",new String[]{co.getKey(),co.getType(),co.getUserKey()});
        }
    }

    /**
     * Returns null when the cursor is null or empty, or when no row's value deserializes. A row
     * that fails to deserialize is skipped after its stack trace is printed, and the loop tries
     * the next row. The result carries the query arguments for type, key and user_key rather than
     * values read from the row.
     */
    public static CacheObject getObject(DBManager dbManager, String key, String type, String user_key) {
        String sqlString = "SELECT * FROM t_cache WHERE key=? AND type=? AND user_key=?";
        Cursor c = dbManager.rawQuery(sqlString, new String[]{key, type, user_key});
        CacheObject cacheObject = null;
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                String value = c.getString(c.getColumnIndex("value"));
                // Read back as a long; the save methods store co.getExpiredSecond() in this
                // column.
                long date = c.getLong(c.getColumnIndex("expire_date"));
                byte[] data = Base64.decodeBase64(value.getBytes());
                ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(data);
                try {
                    ObjectInputStream inputStream = new ObjectInputStream(arrayInputStream);
                    Object o = inputStream.readObject();
                    inputStream.close();
                    arrayInputStream.close();
                    cacheObject = new CacheObject(type, key, o, date, user_key);
                    // Stops at the first row that decodes, so with several matching rows the
                    // earliest one returned by the cursor wins.
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The cursor is closed on every path, including when no row decoded.
        if (c != null) {
            c.close();
        }
        return cacheObject;
    }

    public static void removeObject(String key, String type) {

    }

    /**
     * Works like saveObject, but the lookup and the update use only key. An insert still writes
     * the type and user key from co. An update changes every row with that key, whatever its type
     * or user_key.
     */
    public static void saveWebObject(DBManager dbManager, CacheObject co) {
        CacheObject cacheObject = getWebObject(dbManager, co.getKey());
        String objBase64str = null;
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            objectOutputStream.writeObject(co.getObj());
            objectOutputStream.flush();
            byte[] data = arrayOutputStream.toByteArray();
            objBase64str = new String(Base64.encodeBase64(data));
            objectOutputStream.close();
            arrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cacheObject == null) {
            String sqlString = "INSERT INTO t_cache (type,key,value,expire_date,user_key) VALUES(?, ?, ?, ?, ?)";
            dbManager.execData(sqlString, new Object[]{co.getType(), co.getKey(), objBase64str, co.getExpiredSecond(), co.getUserKey()});
        } else {
            ContentValues values = new ContentValues();
            values.put("value",objBase64str);
            values.put("expire_date",co.getExpiredSecond());
            // The where clause is key alone, so rows saved through saveObject under the same key
            // are overwritten here too.
            dbManager.Update(values,"key=?",new String[]{co.getKey()});
        }
    }

    /**
     * Same decode loop as getObject, but it matches on key only and returns a CacheObject whose
     * type and user key are null.
     */
    public static CacheObject getWebObject(DBManager dbManager, String key) {
        String sqlString = "SELECT * FROM t_cache WHERE key=?";
        Cursor c = dbManager.rawQuery(sqlString, new String[]{key});
        CacheObject cacheObject = null;
        if (c != null && c.getCount() > 0) {
            while (c.moveToNext()) {
                String value = c.getString(c.getColumnIndex("value"));
                long date = c.getLong(c.getColumnIndex("expire_date"));
                byte[] data = Base64.decodeBase64(value.getBytes());
                ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(data);
                try {
                    ObjectInputStream inputStream = new ObjectInputStream(arrayInputStream);
                    Object o = inputStream.readObject();
                    inputStream.close();
                    arrayInputStream.close();
                    cacheObject = new CacheObject(null, key, o, date, null);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (c != null) {
            c.close();
        }
        return cacheObject;
    }
}
