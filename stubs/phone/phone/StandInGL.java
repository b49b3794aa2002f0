// Stand-in for the phone's GPU: a GL that draws nothing. It hands out increasing non-zero ids
// for created and generated objects and reports every shader compiled and every program linked,
// so that libGDX builds its batches, textures and fonts on it.
package phone;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInGL {
    private StandInGL() {
    }

    public static <T> T create(Class<T> type) {
        AtomicInteger next_id = new AtomicInteger();
        Object gl = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            String name = method.getName();
            Class<?> result = method.getReturnType();
            if (name.startsWith("glCreate") || name.startsWith("glGen")) {
                if (result == int.class)
                    return next_id.incrementAndGet();
                IntBuffer ids = (IntBuffer) args[1];
                for (int i = 0; i < (Integer) args[0]; i++)
                    ids.put(ids.position() + i, next_id.incrementAndGet());
                return null;
            }
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
                return null;
            }
            if (name.equals("equals"))
                return proxy == args[0];
            if (name.equals("hashCode"))
                return System.identityHashCode(proxy);
            if (result == int.class)
                return 0;
            if (result == boolean.class)
                return false;
            if (result == float.class)
                return 0f;
            if (result == String.class)
                return "";
            return null;
        });
        return type.cast(gl);
    }
}
