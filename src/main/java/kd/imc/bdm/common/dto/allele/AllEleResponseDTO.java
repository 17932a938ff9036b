/*
 * Wraps one answer as a success flag, a code, a message and typed data. doPost fills it from the
 * channel's JSON.
 */
package kd.imc.bdm.common.dto.allele;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * An answer of the all-ele channel, and of the services that hand it on.
 */
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class AllEleResponseDTO<T> {

    private boolean success;
    private String code;
    private String message;
    private T data;

    /**
     * Builds a failed answer that has no data.
     */
    public AllEleResponseDTO(String code, String message) {
        this(false, code, message, null);
    }
}
