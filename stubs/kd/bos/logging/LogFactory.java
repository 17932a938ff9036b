// Stand-in for the platform's log factory: writes to java.util.logging.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

public class LogFactory {

    public static Log getLog(Class<?> cls) {
        Logger logger = Logger.getLogger(cls.getName());
        return (message, e) -> logger.log(Level.SEVERE, message, e);
    }
}
