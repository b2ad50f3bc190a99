package com.cyvelix.game.datatable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Table {
    protected final List<Record> mDatas;
    /**
     * Read-only view over mDatas: it shows later addRecord calls, but callers cannot change it.
     */
    protected final List<Record> mUnmodifiedDatas;

    public Table() {
        mDatas = new ArrayList<Record>();
        mUnmodifiedDatas = Collections.unmodifiableList(mDatas);
    }

    public void addRecord(Record record) {
        this.mDatas.add(record);
    }

    public List<Record> getRecords() {
        return this.mUnmodifiedDatas;
    }

    /**
     * return all records equal to the {@code values} of the {@code columns}
     */
    public Record[] select(int[] columns, String[] values) {
        List<Record> rst = new ArrayList<Record>();
        for (Record record : this.mDatas) {
            if (match(record, columns, values)) {
                rst.add(record);
            }
        }
        return rst.toArray(new Record[rst.size()]);
    }

    /**
     * return the first record equal to the {@code values} of the {@code columns}
     *
     * @return if not found any matched record return null.
     */
    public Record selectFirst(int[] columns, String[] values) {
        // Builds the full match array and then takes the one added earliest.
        Record[] r = select(columns, values);
        return r.length <= 0 ? null : r[0];
    }

    /**
     * return the first record who's {@code column} equals the {@code value}
     *
     * @return if not found any matched record return null.
     */
    public Record selectFirst(int column, String value) {
        Record[] r = select(column, value);
        return r.length <= 0 ? null : r[0];
    }


    /**
     * return all records who's {@code column} equals the {@code value}
     *
     * @return if not found any matched record return an empty array.
     */
    public Record[] select(int column, String value) {
        return select(new int[]{column}, new String[]{value});
    }

    private boolean match(Record record, int[] columns, String[] values) {
        boolean result;
        for (int i = 0; i < columns.length; i++) {
            // Compares with equals on the stored string, so a null in values never matches.
            if (!(record.getString(columns[i]).equals(values[i]))) {
                result = false;
                return result;
            }
        }
        result = true;
        return result;
    }
}
