/*
 * Supplies the table and record instances that TableFileReader fills while parsing.
 */
package com.cyvelix.game.datatable;

public interface TableFactory<T extends Table, K extends Record> {
    K createRecord(String[] data);

    T createTable();
}
