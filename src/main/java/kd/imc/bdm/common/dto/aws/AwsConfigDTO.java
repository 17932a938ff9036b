/*
 * The data of the channel's tenant config answer, which getAwsConfig returns as it is.
 */
package kd.imc.bdm.common.dto.aws;

import lombok.Getter;
import lombok.Setter;

/**
 * The tenant token parameters of a tax number.
 */
@Getter
@Setter
public class AwsConfigDTO {

    private String tenantId;
    private String appKey;
}
