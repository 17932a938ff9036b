/*
 * Backfills the invoice collection and invoice recorded channels of enterprise base-info rows
 * whose two channel columns are both null or a single space, deriving them from the existing auth
 * type. The rows and the rim_leqi_collect parameter config are each read once. The loop builds one
 * parameter array per row, and all arrays are applied in a single batch update at the end, so a
 * failure inside the loop leaves the table untouched. For auth type 4, convertLqCollect checks the
 * config to decide whether collection moves to channel 5.
 */
package kd.imc.bdm.mservice.upgrade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.ObjectUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.db.DB;
import kd.bos.db.DBRoute;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.impl.ORMUtil;
import kd.bos.service.upgrade.IUpgradeService;
import kd.bos.service.upgrade.UpgradeResult;

/**
 * 为“发票收集渠道”、“发票入账渠道”字段为空的企业信息按原认证类型补全渠道。
 */
public class BdmChannelUpgradeService implements IUpgradeService {

    private static final Log LOGGER = LogFactory.getLog(BdmChannelUpgradeService.class);
    /**
     * Auth-type and channel codes as stored in fauthtype and the two channel columns; HANG_XIN and
     * BAI_WANG have no case in the switch, so rows with those types are left unchanged.
     */
    private static final String SHUIPAN = "1";
    private static final String RUAN_ZHENG_SHU = "2";
    private static final String HANG_XIN = "3";
    private static final String NEW_TAX = "4";
    private static final String LQ = "5";
    private static final String BAI_WANG = "6";
    /**
     * Config value that enables LQ collection for the single tax number given as the row's key.
     */
    public static final String DEDUCTION_FLAG_YES = "1";
    private static final String QUERY_FIELD = "fid,fnumber,fauthtype,finvoice_collect_channel,finvoice_recorded_channel";


    @Override
    public UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName) {
        UpgradeResult result = new UpgradeResult();
        result.setLog("upgrade bdm_bind_enterprise_info config");
        long startTime = System.currentTimeMillis();
        List<Object[]> params = new ArrayList<>(8);
        // Placeholder order is auth type, collect channel, recorded channel, id, and every
        // Object[] added to params must follow it.
        String updateSql = "update t_bdm_enterprise_baseinfo set fauthtype = ? , finvoice_collect_channel = ? , finvoice_recorded_channel = ? where fid = ?;";
        DataSet configDataSet = null;
        DataSet oldBdmEnterpriseBaseInfoDataSet = null;
        try {
            oldBdmEnterpriseBaseInfoDataSet = DB.queryDataSet("queryBdmEnterpriseBaseInfo", new DBRoute("taxc"),
                    "select " + QUERY_FIELD + " from t_bdm_enterprise_baseinfo where (finvoice_collect_channel = ' ' or finvoice_collect_channel is null) and (finvoice_recorded_channel = ' ' or finvoice_recorded_channel is null)");
            String sql = "select fconfig_type,fconfig_key,fconfig_value from t_invsm_param_config " +
                    "where fconfig_type = 'rim_leqi_collect'";
            configDataSet = DB.queryDataSet("queryConfig", new DBRoute("taxc"), sql);
            // The config rows are loaded once and reused for every enterprise row, so the config
            // is not queried again per row.
            DynamicObjectCollection collection = ORMUtil.toDynamicObjectCollection(configDataSet, "invsm_param_configuration");
            Iterator<Row> itemIterator = oldBdmEnterpriseBaseInfoDataSet.iterator();

            while (itemIterator.hasNext()) {
                Row itemRow = itemIterator.next();
                String oldAuthtype = itemRow.getString("fauthtype");
                Long id = itemRow.getLong("fid");
                // An empty auth type is treated like soft certificate: auth type and collection
                // become 2 and recording becomes 4.
                if (StringUtils.isEmpty(oldAuthtype)) {
                    params.add(new Object[]
                            {RUAN_ZHENG_SHU,RUAN_ZHENG_SHU,NEW_TAX,id});
                    continue;
                }
                // Mappings: 1 gives (1,1,4), 2 gives (2,2,4) and 5 gives (5,5,5). For 4 the result
                // depends on the config, and any other code adds no update.
                switch (oldAuthtype) {
                    case SHUIPAN:
                        params.add(new Object[]
                                {SHUIPAN, SHUIPAN,NEW_TAX,id});
                        break;
                    case RUAN_ZHENG_SHU:
                        params.add(new Object[]
                                {RUAN_ZHENG_SHU,RUAN_ZHENG_SHU,NEW_TAX,id});
                        break;
                    case NEW_TAX:
                        String  taxno = itemRow.getString("fnumber");
                        updateSqlByNewTax(oldAuthtype, taxno, id, params, collection);
                        break;
                    case LQ:
                        params.add(new Object[]
                                {LQ,LQ,LQ,id});
                        break;
                    default:
                        break;
                }
            }
            // The batch runs only when at least one row produced parameters.
            if (params.size() > 0) {
                DB.executeBatch(DBRoute.of("taxc"), updateSql, params);
            }

        } catch (Exception e) {
            LOGGER.error("upgrade bdm_enterprise_baseinfo fail", e);
            result.setErrorInfo(e.getMessage());
            result.setSuccess(false);
            result.setLog("upgrade bdm_enterprise_baseinfo fail");
            return result;
        } finally {
            if (configDataSet != null) {
                configDataSet.close();
            }
            if (oldBdmEnterpriseBaseInfoDataSet != null) {
                oldBdmEnterpriseBaseInfoDataSet.close();
            }
        }
        long endTime = System.currentTimeMillis();
        // The elapsed time is in milliseconds.
        result.setLog("upgrade bdm_enterprise_baseinfo" + (endTime - startTime));
        return result;
    }

    /**
     * The auth type and recorded channel stay 4, and only the collection channel becomes 5 when
     * convertLqCollect returns 5, giving (4,5,4,id).
     */
    private void updateSqlByNewTax(String oldAuthtype, String taxno, Long id, List<Object[]> params, DynamicObjectCollection collection) {
        String dktype = convertLqCollect(taxno, oldAuthtype, collection);
        if (LQ.equals(dktype)) {
            params.add(new Object[]{NEW_TAX, LQ, NEW_TAX, id});
            return;
        }
        params.add(new Object[]{NEW_TAX, NEW_TAX, NEW_TAX, id});
    }
    /**
     * Returns 5 when a usable config row enables it for taxNo, otherwise returns dkType unchanged;
     * a dkType of 5 or empty, an empty taxNo or an empty collection returns dkType at once.
     */
    public static String convertLqCollect(String taxNo, String dkType, DynamicObjectCollection collection) {
        if (LQ.equals(dkType) || ObjectUtils.isEmpty(taxNo)
                || ObjectUtils.isEmpty(dkType) || ObjectUtils.isEmpty(collection)) {
            return dkType;
        }
        for (DynamicObject itemRow : collection) {
            String fconfigKey = itemRow.getString("fconfig_key");
            String fconfigValue = itemRow.getString("fconfig_value");
            // Rows with an empty key or value are ignored.
            if (ObjectUtils.isEmpty(fconfigKey) || ObjectUtils.isEmpty(fconfigValue)) {
                continue;
            }
            // A match returns 5 in three cases. First, the key equals the tax number and the value
            // is 1. Second, the key is "taxnos_" plus dkType and the value contains the tax number
            // as a substring, such as key taxnos_4 for dkType 4. Third, the value is "alltaxnos",
            // whatever the key.
            if (taxNo.equals(fconfigKey) && DEDUCTION_FLAG_YES.equals(fconfigValue)) {
                return LQ;
            } else {
                String batchTaxNos = "taxnos_" + dkType;
                if (batchTaxNos.equals(fconfigKey) && fconfigValue.contains(taxNo)) {
                    return LQ;
                }
                if ("alltaxnos".equals(fconfigValue)) {
                    return LQ;
                }
            }
        }
        return dkType;
    }
}
