// Stand-in for the platform's ORM utilities: one entity object for each row.
package kd.bos.orm.impl;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class ORMUtil {

    public static DynamicObjectCollection toDynamicObjectCollection(DataSet dataSet, String entityName) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        for (Row row : dataSet) {
            collection.add(new DynamicObject(row));
        }
        return collection;
    }
}
