/*
 * Checks that ServiceFactory returns one shared instance per service, whether it is asked by key
 * or by class. Also checks that an unknown key throws a RuntimeException whose message is the key
 * followed by a fixed not-found text.
 */
package kd.imc.bdm.servicehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import kd.imc.bdm.mservice.upgrade.BdmChannelUpgradeService;

public class ServiceFactoryTest {

    @Test
    public void registeredKeyGivesOneInstanceAndOtherKeysFail() {
        Object service = ServiceFactory.getService("BdmChannelUpgradeService");
        assertSame(service, ServiceFactory.getService("BdmChannelUpgradeService"));
        assertSame(service, ServiceFactory.getService(BdmChannelUpgradeService.class));
        RuntimeException e = assertThrows(RuntimeException.class, () -> ServiceFactory.getService("Unknown"));
        assertEquals("Unknown对应的服务实现未找到", e.getMessage());
    }
}
