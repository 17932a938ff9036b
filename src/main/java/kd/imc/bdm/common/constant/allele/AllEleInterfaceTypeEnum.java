/*
 * Gives each all-ele interface the path that AllEleServiceHelper.doPost appends to the channel's
 * base URL.
 */
package kd.imc.bdm.common.constant.allele;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The all-ele channel's interfaces and their request paths.
 */
@Getter
@AllArgsConstructor
public enum AllEleInterfaceTypeEnum {
    LOGIN_CHECK("/allele/login/check"),
    AWS_CONFIG("/allele/aws/config");

    private final String requestPath;
}
