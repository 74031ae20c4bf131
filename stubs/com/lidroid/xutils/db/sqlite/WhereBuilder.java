// Stand-in for xUtils 2 (com.lidroid.xutils): one "column op ?" condition, its value bound as a parameter.
package com.lidroid.xutils.db.sqlite;

/**
 * Holds one condition; xUtils also chains more with and() and or().
 */
public class WhereBuilder {
    private final String sql;
    private final Object value;

    private WhereBuilder(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder(columnName + " " + op + " ?", value);
    }

    public String getSql() {
        return sql;
    }

    public Object getValue() {
        return value;
    }
}
