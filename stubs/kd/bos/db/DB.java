// Stand-in for the platform's database access: JDBC on the database that the system property
// bdm.db.url names, or the H2 file database ./bdm when it is unset.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;

public class DB {

    private static Connection connect() throws SQLException {
        return DriverManager.getConnection(System.getProperty("bdm.db.url", "jdbc:h2:./bdm"));
    }

    private static void setParams(PreparedStatement statement, Object[] params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            statement.setObject(i + 1, params[i]);
        }
    }

    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return queryDataSet(algoKey, route, sql, new Object[0]);
    }

    /**
     * In this stub, algoKey and route are ignored, so each query opens its own connection to the
     * single database that connect() names, whereas the platform uses the route to choose the
     * database.
     */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        List<Row> rows = new ArrayList<>();
        try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(sql)) {
            setParams(statement, params);
            ResultSet resultSet = statement.executeQuery();
            ResultSetMetaData meta = resultSet.getMetaData();
            while (resultSet.next()) {
                Map<String, Object> values = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    values.put(meta.getColumnLabel(i), resultSet.getObject(i));
                }
                rows.add(new Row(values));
            }
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
        return new DataSet(rows);
    }

    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> params) {
        try (Connection connection = connect(); PreparedStatement statement = connection.prepareStatement(sql)) {
            connection.setAutoCommit(false);
            for (Object[] row : params) {
                setParams(statement, row);
                statement.addBatch();
            }
            int[] counts = statement.executeBatch();
            connection.commit();
            return counts;
        } catch (SQLException e) {
            throw new RuntimeException(e.getMessage(), e);
        }
    }
}
