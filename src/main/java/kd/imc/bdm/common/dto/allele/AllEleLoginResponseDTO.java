/*
 * The data of a login check answer: whether the account is logged in.
 */
package kd.imc.bdm.common.dto.allele;

import lombok.Getter;
import lombok.Setter;

/**
 * The login state of an all-ele account.
 */
@Getter
@Setter
public class AllEleLoginResponseDTO {

    private Boolean login;
}
