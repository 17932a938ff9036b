// Stand-in for the platform's upgrade service, which the platform calls after an upgrade script.
package kd.bos.service.upgrade;

public interface IUpgradeService {

    UpgradeResult afterExecuteSqlWithResult(String ver, String iteration, String dbKey, String sqlFileName);
}
