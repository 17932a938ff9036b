/*
 * Finds the default all-ele account of a given kind for a tax number, reading it from the taxc
 * database.
 */
package kd.imc.bdm.common.helper;

import java.util.Iterator;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;

/**
 * Reads the all-ele accounts of the “数电配置” base data.
 */
public class AllEleAuthHelper {

    /**
     * These are the fkind and fisdefault values in t_bdm_allele_account: kind 1 issues and kind 2
     * receives.
     */
    private static final String ISSUE_ACCOUNT = "1";
    private static final String RECEIVE_ACCOUNT = "2";
    private static final String DEFAULT_YES = "1";

    /**
     * The default issuing account when issue is true, else the receiving one; blank when none.
     */
    public static String getEleAccount(String taxNo, boolean issue) {
        // If several default rows of one kind exist, the first row the query returns wins. In the
        // tests, 91A receives with 138 and not with 137, because only 138 is flagged as default.
        DataSet dataSet = DB.queryDataSet("queryEleAccount", new DBRoute("taxc"),
                "select faccount from t_bdm_allele_account where ftaxno = ? and fkind = ? and fisdefault = ?",
                new Object[]{taxNo, issue ? ISSUE_ACCOUNT : RECEIVE_ACCOUNT, DEFAULT_YES});
        try {
            Iterator<Row> iterator = dataSet.iterator();
            return iterator.hasNext() ? iterator.next().getString("faccount") : "";
        } finally {
            // Closing in finally frees the data set even when reading the row throws.
            dataSet.close();
        }
    }
}
