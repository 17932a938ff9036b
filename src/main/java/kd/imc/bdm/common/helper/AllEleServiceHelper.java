/*
 * Sends JSON requests to the all-ele channel over HTTP and reads its typed answers. doPost
 * serializes any request object and takes the URL path from its request_path field. It then posts
 * with the tax number as a header and parses the body into an AllEleResponseDTO of the given data
 * class. getAwsConfig builds the tenant config request on top of doPost and turns a failed answer
 * into a MsgException.
 */
package kd.imc.bdm.common.helper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import kd.imc.bdm.common.constant.allele.AllEleInterfaceTypeEnum;
import kd.imc.bdm.common.dto.allele.AllEleResponseDTO;
import kd.imc.bdm.common.dto.aws.AwsConfigDTO;
import kd.imc.bdm.common.message.constant.ErrorType;
import kd.imc.bdm.common.message.exception.MsgException;

/**
 * Posts requests to the all-ele channel at the URL in the system property allele.url.
 */
public class AllEleServiceHelper {

    /**
     * Posts the request as JSON to its request_path, with the tax number in the taxNo header.
     */
    public static <T> AllEleResponseDTO<T> doPost(String taxNo, Object request, Class<T> cls) {
        // Serializing first lets DTOs and plain JSONObjects go through one method. The request
        // must serialize to a JSON object that holds request_path.
        JSONObject body = (JSONObject) JSON.toJSON(request);
        // The property is read on every call, so a changed allele.url applies to the next request;
        // the tests rely on this when they switch ports.
        String url = System.getProperty("allele.url", "http://127.0.0.1:8089") + body.getString("request_path");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("taxNo", taxNo);
            try (OutputStream out = connection.getOutputStream()) {
                JSON.writeJSONString(out, body);
            }
            try (InputStream in = connection.getInputStream()) {
                // The TypeReference built with cls fills in T, so data parses as cls and not as a
                // plain JSONObject.
                return JSON.parseObject(in, StandardCharsets.UTF_8, new TypeReference<AllEleResponseDTO<T>>(cls) {}.getType());
            }
        } catch (IOException e) {
            // A refused connection reaches the caller as a RuntimeException that carries the
            // IOException's message.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    public static AwsConfigDTO getAwsConfig(String taxNo) {
        JSONObject request = new JSONObject();
        request.put("request_path", AllEleInterfaceTypeEnum.AWS_CONFIG.getRequestPath());
        AllEleResponseDTO<AwsConfigDTO> response = doPost(taxNo, request, AwsConfigDTO.class);
        // A failure carries ErrorType.FAIL's code together with the channel's own message.
        if (!response.isSuccess()) {
            throw new MsgException(ErrorType.FAIL.getCode(), response.getMessage());
        }
        return response.getData();
    }
}
