/*
 * Holds one row of string cells and reads them as text or as parsed numbers. The int, long and
 * float getters fall back to a default (-1 when none is given) and print a console line when
 * parsing fails, while getIntOrThrow lets the NumberFormatException through. init must be called
 * before any getter, because mValues is only set there.
 */
package com.cyvelix.game.datatable;

import java.util.Arrays;

public class Record {
    private String[] mValues;

    public void init(String[] values) {
        this.mValues = values;
    }

    public String getString(int column) {
        return this.mValues[column];
    }

    public int getInt(int column) {
        return getInt(column, -1);
    }

    /**
     * return column parsed Integer, never return NULL;
     *
     * @throws NumberFormatException if column value is an not integer String;
     */
    public int getIntOrThrow(int column) {
        return Integer.parseInt(getString(column));
    }

    /**
     * Parse failures, including a null cell, are caught here. For example, cell "12a" with default
     * 5 prints the message and returns 5. An index outside the row still throws, because getString
     * is called again inside the catch block.
     */
    public int getInt(int column, int defaultValue) {
        try {
            defaultValue = Integer.parseInt(getString(column));
        } catch (Exception e) {
            System.out.println("this column is not an integer(" + getString(column) + ")! column=" + column + ",return default value " + defaultValue + " instead!");
        }
        return defaultValue;
    }

    public long getLong(int column) {
        return getLong(column, -1);
    }

    public long getLong(int column, long defaultValue) {
        try {
            defaultValue = Long.parseLong(getString(column));
        } catch (Exception e) {
            System.out.println("this column is not a long(" + getString(column) + ")!column=" + column + ",return default value " + defaultValue + " instead!");
        }
        return defaultValue;
    }

    public float getFloat(int column, float defaultValue) {
        try {
            defaultValue = Float.parseFloat(getString(column));
        } catch (Exception e) {
            System.out.println("this column is not a float(" + getString(column) + ")!column=" + column + ",return default value " + defaultValue + " instead!");
        }
        return defaultValue;
    }

    public float getFloat(int column) {
        return getFloat(column, -1);
    }

    public int getColumnCount() {
        return this.mValues.length;
    }

    public String toString() {
        return Arrays.toString(this.mValues);
    }

    /**
     * 是否为空行记录
     */
    public boolean isEmpty() {
        // A row counts as empty when every cell is null or "". The first cell holding text returns
        // false early, and a row with zero columns reports true.
        boolean result = false;
        //这条记录的数据均为空或空字符串时，返回true
        for (String s : this.mValues) {
            if (s != null && !("".equalsIgnoreCase(s))) return result;
        }
        return result = true;
    }
}
