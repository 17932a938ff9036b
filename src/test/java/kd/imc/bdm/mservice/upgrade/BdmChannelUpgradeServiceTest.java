/*
 * Tests BdmChannelUpgradeService, which fills in blank collect and recorded channels of enterprise
 * rows, on an in-memory H2 database. loadSchema points the platform DB at the same URL and
 * rebuilds it from schema.sql. execute runs one statement and returns its first value. upgrade
 * inserts rows and runs the service. channels prints every row as id:authtype:collect:recorded,
 * sorted by id.
 */
package kd.imc.bdm.mservice.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Before;
import org.junit.Test;

import kd.bos.service.upgrade.UpgradeResult;
import kd.imc.bdm.servicehelper.ServiceFactory;

public class BdmChannelUpgradeServiceTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so rows written
     * here are visible to DB's own connections.
     */
    private static final String URL = "jdbc:h2:mem:bdm;DB_CLOSE_DELAY=-1";

    /**
     * Points the platform's DB at an empty in-memory database loaded from the shipped schema.
     */
    public static void loadSchema() throws SQLException {
        System.setProperty("bdm.db.url", URL);
        // The database outlives each test, so dropping everything first gives every test an empty
        // start.
        execute("drop all objects");
        execute("runscript from 'classpath:/schema.sql'");
    }

    public static String execute(String sql) throws SQLException {
        try (Connection connection = DriverManager.getConnection(URL); Statement statement = connection.createStatement()) {
            // Returns null for updates and for queries with no rows; otherwise it returns only the
            // first column of the first row.
            ResultSet resultSet = statement.execute(sql) ? statement.getResultSet() : null;
            return resultSet != null && resultSet.next() ? resultSet.getString(1) : null;
        }
    }

    private static UpgradeResult upgrade(String rows) throws SQLException {
        execute("insert into t_bdm_enterprise_baseinfo values " + rows);
        return ServiceFactory.getService(BdmChannelUpgradeService.class).afterExecuteSqlWithResult("1.0", "1", "taxc", "bdm.sql");
    }

    private static String channels() throws SQLException {
        return execute("select listagg(concat(fid,':',fauthtype,':',finvoice_collect_channel,':',finvoice_recorded_channel),"
                + " ',') within group (order by fid) from t_bdm_enterprise_baseinfo");
    }

    @Before
    public void setUp() throws SQLException {
        loadSchema();
    }

    @Test
    public void fillsBlankChannelsByAuthType() throws SQLException {
        // Columns are id, tax number, auth type, collect channel and recorded channel. Blank or
        // null channels are filled by auth type. 1, 2 and 4 get themselves for collect and 4 for
        // recorded. A null auth type counts as 2. 5 gets 5 for both. 3 and 6 stay empty. Rows
        // where either channel is already set are left whole, as rows 8 and 9 show.
        UpgradeResult result = upgrade("(1,'N1','1',' ',null),(2,'N2','2',null,' '),(3,'N3',null,null,null),"
                + "(4,'N4','4',null,null),(5,'N5','5',null,null),(6,'N6','3',null,null),(7,'N7','6',null,null),"
                + "(8,'N8','1','1',null),(9,'N9','',' ','4')");
        assertTrue(result.isSuccess());
        // A successful log is the fixed text followed by digits.
        assertTrue(result.getLog(), result.getLog().matches("upgrade bdm_enterprise_baseinfo\\d+"));
        assertEquals("1:1:1:4,2:2:2:4,3:2:2:4,4:4:4:4,5:5:5:5,6:3::,7:6::,8:1:1:,9:: :4", channels());
    }

    @Test
    public void newTaxCollectsByLeqiWhenConfigFlagsTaxNumber() throws SQLException {
        // Under the collect config key, A1 is flagged with 1 and B2 is listed in taxnos_4, so both
        // collect with 5 under auth type 4. A2 has 0 and keeps 4. Rows under other keys are
        // ignored.
        execute("insert into t_invsm_param_config values ('rim_leqi_collect','A1','1'),"
                + "('rim_leqi_collect','A2','0'),('rim_leqi_collect','taxnos_4','B1,B2'),('other','x','alltaxnos')");
        assertTrue(upgrade("(1,'A1','4',null,null),(2,'A2','4',null,null),(3,'B2','4',null,null)").isSuccess());
        assertEquals("1:4:5:4,2:4:4:4,3:4:5:4", channels());
        // The value alltaxnos under that key gives 5 to every auth-type-4 row. Rows that were
        // filled earlier are not redone, so A2 still shows 4.
        execute("insert into t_invsm_param_config values ('rim_leqi_collect','y','alltaxnos')");
        assertTrue(upgrade("(4,'C3','4',null,null)").isSuccess());
        assertEquals("1:4:5:4,2:4:4:4,3:4:5:4,4:4:5:4", channels());
    }

    @Test
    public void databaseFailureChangesNoRow() throws SQLException {
        // Without the config table the service fails, with an error that names the table and a log
        // ending in fail.
        execute("drop table t_invsm_param_config");
        UpgradeResult result = upgrade("(1,'N1','1',null,null)");
        assertFalse(result.isSuccess());
        assertTrue(result.getErrorInfo(), result.getErrorInfo().contains("T_INVSM_PARAM_CONFIG"));
        assertEquals("upgrade bdm_enterprise_baseinfo fail", result.getLog());
        // Row 1 still has blank channels, so no partial update remains after the failure.
        assertEquals("1:1::", channels());
    }
}
