/*
 * Tests AllEInvoiceInputHelper against a local all-ele channel and an in-memory database. The
 * channel starts once for the whole class, with account 138 logged in and a tenant for 91A. Before
 * each test, the database is rebuilt, the channel URL is set and the accounts of 91A are inserted.
 * Each helper answer is JSON, which brief cuts down to code, message and data.
 */
package kd.imc.bdm.input;

import static com.alibaba.fastjson.JSON.parseObject;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;
import java.sql.SQLException;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import channel.AllEleChannel;
import kd.imc.bdm.common.message.constant.ErrorType;
import kd.imc.bdm.mservice.upgrade.BdmChannelUpgradeServiceTest;
import kd.imc.bdm.servicehelper.ServiceFactory;

public class AllEInvoiceInputHelperTest {

    private static HttpServer channel;
    private final AllEInvoiceInputHelper helper = ServiceFactory.getService(AllEInvoiceInputHelper.class);

    @BeforeClass
    public static void startChannel() throws IOException {
        // Port 0 lets the system pick a free port, which setUp reads back from the server.
        channel = AllEleChannel.start(0, parseObject("{\"accounts\":[\"138\"],\"tenants\":{\"91A\":{\"tenantId\":\"t1\"}}}"));
    }

    @AfterClass
    public static void stopChannel() {
        channel.stop(0);
    }

    @Before
    public void setUp() throws SQLException {
        // The URL is set again before every test because the last test points allele.url at a
        // closed port.
        System.setProperty("allele.url", "http://127.0.0.1:" + channel.getAddress().getPort());
        BdmChannelUpgradeServiceTest.loadSchema();
        // The values are tax number, account, kind and default flag. So 91A issues by default with
        // 139, receives by default with 138, and has 137 as a receiving account that is not the
        // default.
        BdmChannelUpgradeServiceTest.execute("insert into t_bdm_allele_account values "
                + "('91A','139','1','1'),('91A','137','2','0'),('91A','138','2','1')");
    }

    private static JSONObject taxNo(String taxNo) {
        return new JSONObject().fluentPut("taxNo", taxNo);
    }

    private static String brief(String answer) {
        JSONObject json = parseObject(answer);
        return json.getString("code") + ":" + json.getString("message") + ":" + json.getString("data");
    }

    @Test
    public void checkLoginAsksChannelForDefaultReceivingAccount() {
        assertEquals("9999:税号不能为空:null", brief(helper.checkLogin(taxNo(""))));
        // 91B has no account rows, so the answer is code 9999.
        assertTrue(brief(helper.checkLogin(taxNo("91B"))).startsWith("9999:未查询到税号“91B”"));
        // With no account given, the helper uses the default receiving account, 138, which the
        // channel lists as logged in. An explicit 139 takes its place, and because it is not
        // listed the answer is 0001 with the channel's message.
        assertEquals("0000:成功:{\"login\":true}", brief(helper.checkLogin(taxNo("91A"))));
        assertEquals("0001:数电账号“139”未登录:null", brief(helper.checkLogin(taxNo("91A").fluentPut("account", "139"))));
    }

    @Test
    public void inputEleAccountIsDefaultReceivingAccountOrEmpty() {
        assertEquals("138", helper.getInputEleAccount(taxNo("91A")));
        assertEquals("", helper.getInputEleAccount(taxNo("91B")));
        // A null request also gives the empty string instead of throwing.
        assertEquals("", helper.getInputEleAccount(null));
    }

    @Test
    public void awsTenantConfigComesFromChannel() throws IOException {
        assertTrue(brief(helper.getAwsTenantConfig(null)).startsWith("9999:"));
        // The success message differs from the channel's, so the helper writes its own answer
        // around the tenant data.
        assertEquals("0000:操作成功:{\"tenantId\":\"t1\"}", brief(helper.getAwsTenantConfig(taxNo("91A"))));
        // A failed channel answer arrives with ErrorType.FAIL's code and the channel's message,
        // which is what getAwsConfig throws.
        assertEquals(ErrorType.FAIL.getCode() + ":税号“91B”未开通租户:null", brief(helper.getAwsTenantConfig(taxNo("91B"))));
        // Binding a socket and then closing it leaves a port with nothing listening. The next call
        // is refused, and that error becomes a 9999 answer.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("allele.url", "http://127.0.0.1:" + closed.getLocalPort());
        }
        assertEquals("9999:Connection refused:null", brief(helper.getAwsTenantConfig(taxNo("91A"))));
    }
}
