/*
 * Error codes for MsgException. getAwsConfig uses FAIL for a failed channel answer.
 */
package kd.imc.bdm.common.message.constant;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum ErrorType {
    FAIL("1001");

    private final String code;
}
