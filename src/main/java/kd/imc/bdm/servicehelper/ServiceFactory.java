/*
 * Resolves service instances from a fixed registry that maps simple names to fully qualified class
 * names, filled once in the static initializer. Both lookups go through the string key, and
 * instances come from TypesContainer.getOrRegisterSingletonInstance.
 */
package kd.imc.bdm.servicehelper;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.TypesContainer;
import kd.bos.dataentity.resource.ResManager;

public class ServiceFactory {

    private static Map<String, String> serviceMap = new HashMap<>();

    static {
        serviceMap.put("AllEInvoiceInputHelper", "kd.imc.bdm.input.AllEInvoiceInputHelper");
        serviceMap.put("DeductApiService", "kd.imc.bdm.lqpt.service.deduct.DeductApiService");
        serviceMap.put("InvoiceCollectionService", "kd.imc.bdm.lqpt.service.collect.InvoiceCollectionService");
        serviceMap.put("CheckApiService", "kd.imc.bdm.lqpt.service.check.CheckApiService");
        serviceMap.put("GoodsIssueInfoQueryService", "kd.imc.bdm.common.service.GoodsIssueInfoQueryService");
        serviceMap.put("AllEleAccountSyncServiceImpl", "kd.imc.bdm.common.service.AllEleAccountSyncServiceImpl");
        serviceMap.put("BdmMailBaseDataUpgradeImpl", "kd.imc.bdm.mservice.upgrade.BdmMailBaseDataUpgradeImpl");
        serviceMap.put("BdmChannelUpgradeService", "kd.imc.bdm.mservice.upgrade.BdmChannelUpgradeService");
    }

    /**
     * The class's simple name is used as the key, so a class resolves only if that simple name is
     * registered; the cast to T is unchecked.
     */
    public static <T> T getService(Class<T> cls){
        return (T) getService(cls.getSimpleName());
    }

    public static Object getService(String key) {
        String className = serviceMap.get(key);
        // An unregistered key throws a RuntimeException with a localized message naming the key.
        if (className != null) {
            return TypesContainer.getOrRegisterSingletonInstance(className);
        } else {
            throw new RuntimeException(String.format(ResManager.loadKDString("%s对应的服务实现未找到", "ServiceFactory_1", "imc-bdm-mservice"), key));
        }
    }

}
