/*
 * Carries a login check request. request_path keeps that spelling because doPost reads the
 * serialized field under exactly that key.
 */
package kd.imc.bdm.common.dto.allele;

import lombok.Getter;
import lombok.Setter;

/**
 * A login check request.
 */
@Getter
@Setter
public class AllEleLoginRequestDTO {

    private String request_path;
    private String longLinkName;
    private Boolean checkAuth;
    private String operationType;
    private String account;
}
