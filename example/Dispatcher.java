// Does the platform dispatcher's part. Arguments: the service key, the method's name, then its
// arguments (JSON text for a JSONObject).
import java.lang.reflect.Method;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.imc.bdm.servicehelper.ServiceFactory;

/**
 * Looks up a service by the key in args[0], then calls the first public method that getMethods
 * returns whose name is args[1] and whose parameter count equals the remaining arguments. Each
 * argument is parsed as JSON where that parameter is typed JSONObject and passed as a string
 * otherwise. A String result prints as it is and any other result prints as JSON. When no method
 * matches, NoSuchMethodException is thrown with the method name.
 */
public class Dispatcher {

    public static void main(String[] args) throws Exception {
        Object service = ServiceFactory.getService(args[0]);
        for (Method method : service.getClass().getMethods()) {
            if (method.getName().equals(args[1]) && method.getParameterCount() == args.length - 2) {
                Object[] values = new Object[args.length - 2];
                for (int i = 0; i < values.length; i++) {
                    values[i] = method.getParameterTypes()[i] == JSONObject.class ? JSON.parseObject(args[i + 2]) : args[i + 2];
                }
                Object result = method.invoke(service, values);
                System.out.println(result instanceof String ? result : JSON.toJSONString(result));
                return;
            }
        }
        throw new NoSuchMethodException(args[1]);
    }
}
