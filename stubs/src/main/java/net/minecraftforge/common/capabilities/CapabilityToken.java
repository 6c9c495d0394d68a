// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityToken: captures the capability type via an anonymous subclass.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CapabilityToken<T> {
    protected final String getType() {
        Type t = getClass().getGenericSuperclass();
        if (t instanceof ParameterizedType p) {
            Type arg = p.getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType pa) arg = pa.getRawType();
            if (arg instanceof Class<?> c) return c.getName();
            return arg.getTypeName();
        }
        throw new IllegalStateException("CapabilityToken must be an anonymous subclass");
    }

    @Override
    public String toString() { return "CapabilityToken[" + getType() + "]"; }
}
