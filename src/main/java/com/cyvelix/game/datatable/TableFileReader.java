/*
 * Reads a binary table stream in which two big-endian ints give the row and column counts,
 * followed by each row as that many readUTF strings. Each row becomes a record through the
 * factory. Rows whose cells are all null or empty are dropped with a console message instead of
 * being added.
 */
package com.cyvelix.game.datatable;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class TableFileReader {
    public static Table parse(InputStream inputStream, TableFactory<? extends Table, ? extends Record> factory) throws IOException {
        DataInputStream in = new DataInputStream(inputStream);
        Table table = factory.createTable();
        int rowCount = in.readInt();
        int columnCount = in.readInt();

        for (int i = 0; i < rowCount; i++) {
            String[] values = parseOneRow(in, columnCount);
            Record record = factory.createRecord(values);
            if (!record.isEmpty()) {
                table.addRecord(record);
            } else {
                System.out.println("ignore empty record!");
            }
        }
        return table;
    }

    private static String[] parseOneRow(DataInputStream in, int column) throws IOException {
        String[] rst = new String[column];
        for (int i = 0; i < column; i++) {
            rst[i] = in.readUTF();
        }
        return rst;
    }
}
