// Stand-in for xUtils 2 (com.lidroid.xutils): stores annotated entities in the platform's SQLite.
// The table comes from @Table, the columns from the fields marked @Id and @Column; a table is made
// when missing. Ids are always the entity's own (every stored entity here is @NoAutoIncrement).
// All values go in as bound parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DbUtils {
    /** One instance per database file, as xUtils keeps them. */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> madeTables = new HashSet<Class<?>>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context) {
        String dbName = "xUtils.db";
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dbUtils = INSTANCES.get(path);
        if (dbUtils == null || !dbUtils.db.isOpen()) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, dbUtils);
        }
        return dbUtils;
    }

    public void saveAll(List<?> entities) throws DbException {
        write(entities, "INSERT INTO ");
    }

    /** Rows with the same id are replaced, the others inserted. */
    public void saveOrUpdateAll(List<?> entities) throws DbException {
        write(entities, "INSERT OR REPLACE INTO ");
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<T> type = (Class<T>) selector.getEntityType();
        List<Field> fields = columns(type);
        // Looking up the table creates it when it is missing, so a query on a table that does not
        // exist yet gives an empty list here, unlike xUtils, which returns null.
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table(type));
        String[] args = null;
        WhereBuilder where = selector.getWhere();
        if (where != null) {
            sql.append(" WHERE ").append(where.getSql());
            args = new String[]{String.valueOf(where.getValue())};
        }
        if (selector.getOrderBy() != null) {
            sql.append(" ORDER BY ").append(selector.getOrderBy());
        }
        if (selector.getLimit() > 0) {
            sql.append(" LIMIT ").append(selector.getLimit());
        }
        List<T> list = new ArrayList<T>();
        try {
            Cursor c = db.rawQuery(sql.toString(), args);
            try {
                Constructor<T> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                while (c.moveToNext()) {
                    T entity = ctor.newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(name(f));
                        if (i >= 0 && !c.isNull(i)) {
                            f.set(entity, read(c, i, f.getType()));
                        }
                    }
                    list.add(entity);
                }
            } finally {
                c.close();
            }
        } catch (Exception e) {
            throw new DbException(e);
        }
        return list;
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        String table = table(entityType);
        try {
            db.execSQL("DELETE FROM " + table + " WHERE " + where.getSql(), new Object[]{where.getValue()});
        } catch (Exception e) {
            throw new DbException(e);
        }
    }

    /** Deletes each entity's row by its id. */
    public void deleteAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        Class<?> type = entities.get(0).getClass();
        String table = table(type);
        Field id = columns(type).get(0);
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                db.execSQL("DELETE FROM " + table + " WHERE \"" + name(id) + "\" = ?", new Object[]{id.get(entity)});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            db.endTransaction();
        }
    }

    private void write(List<?> entities, String verb) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        Class<?> type = entities.get(0).getClass();
        String table = table(type);
        List<Field> fields = columns(type);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field f : fields) {
            names.append(names.length() > 0 ? "," : "").append('"').append(name(f)).append('"');
            marks.append(marks.length() > 0 ? ",?" : "?");
        }
        String sql = verb + table + " (" + names + ") VALUES (" + marks + ")";
        // The whole list goes in one transaction that is rolled back on the first failure; xUtils
        // uses a transaction only after configAllowTransaction(true) has been called.
        db.beginTransaction();
        try {
            for (Object entity : entities) {
                Object[] args = new Object[fields.size()];
                for (int i = 0; i < args.length; i++) {
                    args[i] = fields.get(i).get(entity);
                }
                db.execSQL(sql, args);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new DbException(e);
        } finally {
            db.endTransaction();
        }
    }

    /** The quoted table name of the entity type; makes the table when it is missing. */
    private String table(Class<?> type) throws DbException {
        Table t = type.getAnnotation(Table.class);
        // Without @Table the name here is the simple class name, unlike xUtils, which uses the
        // full class name with its dots replaced by underscores.
        String table = "\"" + (t != null ? t.name() : type.getSimpleName()) + "\"";
        if (!madeTables.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            for (Field f : columns(type)) {
                sql.append('"').append(name(f)).append("\" ").append(sqlType(f.getType()))
                        .append(f.isAnnotationPresent(Id.class) ? " PRIMARY KEY, " : ", ");
            }
            sql.setLength(sql.length() - 2);
            try {
                db.execSQL(sql.append(")").toString());
            } catch (Exception e) {
                throw new DbException(e);
            }
            madeTables.add(type);
        }
        return table;
    }

    /** The @Id field first, then the @Column fields. */
    private static List<Field> columns(Class<?> type) throws DbException {
        // Only fields marked @Id or @Column are stored, and a type with no @Id throws; xUtils also
        // stores unmarked fields unless they are @Transient, and it takes a field named id or _id
        // as the key.
        List<Field> fields = new ArrayList<Field>();
        for (Field f : type.getDeclaredFields()) {
            if (f.isAnnotationPresent(Id.class)) {
                fields.add(0, f);
            } else if (f.isAnnotationPresent(Column.class)) {
                fields.add(f);
            } else {
                continue;
            }
            f.setAccessible(true);
        }
        if (fields.isEmpty() || !fields.get(0).isAnnotationPresent(Id.class)) {
            throw new DbException(new IllegalArgumentException(type.getName() + " has no @Id field"));
        }
        return fields;
    }

    private static String name(Field f) {
        Id id = f.getAnnotation(Id.class);
        return id != null ? id.column() : f.getAnnotation(Column.class).column();
    }

    private static String sqlType(Class<?> t) {
        return t == int.class || t == long.class || t == boolean.class ? "INTEGER" : "TEXT";
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == int.class) {
            return c.getInt(i);
        } else if (t == long.class) {
            return c.getLong(i);
        } else if (t == boolean.class) {
            return c.getInt(i) != 0;
        }
        return c.getString(i);
    }
}
