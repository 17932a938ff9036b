package kd.imc.bdm.common.message.exception;

import lombok.Getter;

@Getter
public class MsgException extends RuntimeException {

    private final String errorCode;

    public MsgException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
