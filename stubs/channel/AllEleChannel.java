// Stand-in for the all-ele channel, an outside sign-in and tenant service. Arguments: the port, then
// {"accounts":[accounts logged in],"tenants":{"<taxNo>":{tenant config}}}
package channel;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import kd.imc.bdm.common.constant.allele.AllEleInterfaceTypeEnum;
import kd.imc.bdm.common.dto.allele.AllEleLoginResponseDTO;
import kd.imc.bdm.common.dto.allele.AllEleResponseDTO;

public class AllEleChannel {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), JSON.parseObject(args[1]));
    }

    public static HttpServer start(int port, JSONObject data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(AllEleInterfaceTypeEnum.LOGIN_CHECK.getRequestPath(), exchange -> {
            String account = JSON.<JSONObject>parseObject(exchange.getRequestBody(), StandardCharsets.UTF_8, JSONObject.class)
                    .getString("account");
            AllEleLoginResponseDTO login = new AllEleLoginResponseDTO();
            login.setLogin(true);
            answer(exchange, data.getJSONArray("accounts").contains(account) ? login : null, "数电账号“" + account + "”未登录");
        });
        server.createContext(AllEleInterfaceTypeEnum.AWS_CONFIG.getRequestPath(), exchange -> {
            String taxNo = exchange.getRequestHeaders().getFirst("taxNo");
            answer(exchange, data.getJSONObject("tenants").get(taxNo), "税号“" + taxNo + "”未开通租户");
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Object data, String failure) throws IOException {
        AllEleResponseDTO<Object> response = data == null ? new AllEleResponseDTO<>("0001", failure)
                : new AllEleResponseDTO<>(true, "0000", "成功", data);
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            JSON.writeJSONString(out, response);
        }
    }
}
