/*
 * An unchecked exception that carries an error code next to its message. getAwsConfig sets that
 * code from ErrorType.FAIL.
 */
package kd.imc.bdm.common.message.exception;

public class MsgException extends RuntimeException {

    private final String errorCode;

    public MsgException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
