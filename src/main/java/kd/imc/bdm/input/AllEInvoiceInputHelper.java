/*
 * Exposes three JSON-in, JSON-out calls keyed on the "taxNo" parameter: an e-invoice account login
 * check, a lookup of the tax number's default account, and retrieval of its AWS tenant
 * configuration. Each call reads only its JSONObject argument and delegates to AllEleAuthHelper or
 * AllEleServiceHelper. Results and validation failures come back as serialized AllEleResponseDTO,
 * except the account lookup, which returns the bare account or an empty string.
 */
package kd.imc.bdm.input;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.imc.bdm.common.constant.allele.AllEleInterfaceTypeEnum;
import kd.imc.bdm.common.dto.allele.AllEleLoginRequestDTO;
import kd.imc.bdm.common.dto.allele.AllEleLoginResponseDTO;
import kd.imc.bdm.common.dto.allele.AllEleResponseDTO;
import kd.imc.bdm.common.dto.aws.AwsConfigDTO;
import kd.imc.bdm.common.helper.AllEleAuthHelper;
import kd.imc.bdm.common.helper.AllEleServiceHelper;
import kd.imc.bdm.common.message.constant.ErrorType;
import kd.imc.bdm.common.message.exception.MsgException;

public class AllEInvoiceInputHelper {
    /**
     * 登录检测Service
     */
    public String checkLogin(JSONObject param) {
        // A null param or empty taxNo is rejected with code 9999 before any remote call is made.
        if (null == param || StringUtils.isEmpty(param.getString("taxNo"))) {
            return JSONObject.toJSONString(new AllEleResponseDTO("9999",
                    ResManager.loadKDString("税号不能为空", "AllEInvoiceInputHelper_0", "imc-bdm-mservice")));
        }
        AllEleLoginRequestDTO loginRequest = new AllEleLoginRequestDTO();
        loginRequest.setRequest_path(AllEleInterfaceTypeEnum.LOGIN_CHECK.getRequestPath());
        loginRequest.setLongLinkName("");
        // checkAuth is true for every value except the string "0", including when the key is
        // absent, because null never equals "0".
        Boolean checkAuth = !"0".equals(param.getString("checkAuth"));
        loginRequest.setCheckAuth(checkAuth);
        loginRequest.setOperationType("2");
        String account = param.getString("account");
        // An account given in the param takes precedence; only a blank one falls back to the tax
        // number's configured default, and if that is blank too the call ends with code 9999
        // naming the tax number.
        if (StringUtils.isBlank(account)) {
            account = AllEleAuthHelper.getEleAccount(param.getString("taxNo"), false);
            if (StringUtils.isBlank(account)) {
                return JSONObject.toJSONString(new AllEleResponseDTO("9999", String.format(ResManager.loadKDString(
                        "未查询到税号“%s”默认的收票数电账号，请前往“基础资料>企业管理>数电配置”进行相关配置。", "AllEInvoiceInputHelper_1", "imc-bdm-mservice"),
                        param.getString("taxNo"))));
            }
        }

        loginRequest.setAccount(account);
        // The request is posted under the tax number, and the service response, success or
        // failure, is serialized unchanged.
        AllEleResponseDTO<AllEleLoginResponseDTO> result =
            AllEleServiceHelper.doPost(param.getString("taxNo"), loginRequest, AllEleLoginResponseDTO.class);
        return JSONObject.toJSONString(result);
    }

    /**
     * 获取账号
     */
    public String getInputEleAccount(JSONObject param) {
        if (null == param || StringUtils.isEmpty(param.getString("taxNo"))) {
            return "";
        }
        String account = "";
        // Every exception from the lookup is swallowed, so an empty result covers missing input,
        // lookup errors and an unconfigured account alike.
        try {
            account = AllEleAuthHelper.getEleAccount(param.getString("taxNo"), false);
        } catch (MsgException e) {
            return "";
        } catch (Exception e) {
            return "";
        }
        return account;
    }

    /**
     * 获取AWS租户配置
     */
    public String getAwsTenantConfig(JSONObject param) {
        if (null == param || StringUtils.isEmpty(param.getString("taxNo"))) {
            return JSONObject.toJSONString(new AllEleResponseDTO("9999", ResManager
                    .loadKDString("获取税号租户token参数和税号不能为空。", "AllEInvoiceInputHelper_3", "imc-bdm-mservice")));
        }
        AwsConfigDTO awsConfig;
        // A MsgException is reported with ErrorType.FAIL's code and its message, any other
        // exception with code 9999, and success wraps the config with code 0000.
        try {
            awsConfig = AllEleServiceHelper.getAwsConfig(param.getString("taxNo"));
        } catch (MsgException e) {
            return JSONObject.toJSONString(new AllEleResponseDTO(ErrorType.FAIL.getCode(), e.getMessage()));
        } catch (Exception e) {
            return JSONObject.toJSONString(new AllEleResponseDTO("9999", e.getMessage()));
        }
        AllEleResponseDTO<AwsConfigDTO> responseDTO = new AllEleResponseDTO<>(true, "0000",
            ResManager.loadKDString("操作成功", "AllEInvoiceInputHelper_4", "imc-bdm-mservice"), awsConfig);
        return JSONObject.toJSONString(responseDTO);
    }
}
