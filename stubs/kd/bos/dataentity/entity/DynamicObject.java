// Stand-in for the platform's entity object: the values of one row.
package kd.bos.dataentity.entity;

import kd.bos.algo.Row;

public class DynamicObject {

    private final Row row;

    public DynamicObject(Row row) {
        this.row = row;
    }

    public String getString(String name) {
        return row.getString(name);
    }
}
