// Stand-in for the platform's data row: values by column name, in any case.
package kd.bos.algo;

import java.util.Map;

public class Row {

    private final Map<String, Object> values;

    public Row(Map<String, Object> values) {
        this.values = values;
    }

    public String getString(String name) {
        Object value = values.get(name);
        return value == null ? null : value.toString();
    }

    public Long getLong(String name) {
        Object value = values.get(name);
        return value == null ? null : ((Number) value).longValue();
    }
}
