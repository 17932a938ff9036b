// Stand-in for the platform's upgrade result: successful until set otherwise.
package kd.bos.service.upgrade;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class UpgradeResult {

    private String log;
    private String errorInfo;
    private boolean success = true;
}
