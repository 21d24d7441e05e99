/*
 * Stand-in for the script engine: keeps the module classes the program registers and calls an
 * @AjxMethod by module name and method name, as a script does, with one module instance per page
 * context.
 */
package com.autonavi.minimap.ajx3;

import android.os.Handler;
import android.os.Looper;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class Ajx {
    private static final Ajx INSTANCE = new Ajx();

    private final Map<String, Class<?>> mModuleClasses = new HashMap<>();
    private final Map<IAjxContext, Map<String, AbstractModule>> mModules = new HashMap<>();

    public static Ajx getInstance() {
        return INSTANCE;
    }

    /** Classes without @AjxModule have no script name and are skipped. */
    public synchronized void registerModules(Class<?>[] classes) {
        for (Class<?> cls : classes) {
            AjxModule annotation = cls.getAnnotation(AjxModule.class);
            if (annotation != null) {
                mModuleClasses.put(annotation.value(), cls);
            }
        }
    }

    public Object invoke(IAjxContext ctx, String module, String method, Object... args) {
        AbstractModule instance = module(ctx, module);
        Method target = null;
        for (Method m : instance.getClass().getMethods()) {
            AjxMethod annotation = m.getAnnotation(AjxMethod.class);
            if (annotation != null && annotation.value().equals(method)) {
                target = m;
            }
        }
        if (target == null) {
            throw new IllegalArgumentException("no method " + module + "." + method);
        }
        Class<?>[] types = target.getParameterTypes();
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            values[i] = convert(args != null && i < args.length ? args[i] : null, types[i]);
        }
        Method call = target;
        FutureTask<Object> task = new FutureTask<>(() -> call.invoke(instance, values));
        if (instance.getClass().getAnnotation(AjxModule.class).isInUiThread()
                && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(task);
        } else {
            task.run();
        }
        try {
            return task.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            Throwable cause = e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    /** Calls onModuleDestroy on the modules made for this context and forgets them. */
    public void destroy(IAjxContext ctx) {
        Map<String, AbstractModule> modules;
        synchronized (this) {
            modules = mModules.remove(ctx);
        }
        if (modules != null) {
            for (AbstractModule module : modules.values()) {
                module.onModuleDestroy();
            }
        }
    }

    private synchronized AbstractModule module(IAjxContext ctx, String name) {
        Class<?> cls = mModuleClasses.get(name);
        if (cls == null) {
            throw new IllegalArgumentException("no module " + name);
        }
        Map<String, AbstractModule> modules = mModules.computeIfAbsent(ctx, k -> new HashMap<>());
        AbstractModule module = modules.get(name);
        if (module == null) {
            try {
                module = (AbstractModule) cls.getConstructor(IAjxContext.class).newInstance(ctx);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create module " + name, e);
            }
            modules.put(name, module);
        }
        return module;
    }

    private static Object convert(Object arg, Class<?> type) {
        if (arg == null) {
            if (!type.isPrimitive()) {
                return null;
            }
            arg = 0;
        }
        if (type.isInstance(arg)) {
            return arg;
        }
        if (type == boolean.class || type == Boolean.class) {
            return arg instanceof Number ? ((Number) arg).doubleValue() != 0 : Boolean.parseBoolean(arg.toString());
        }
        if (type == String.class) {
            return arg.toString();
        }
        Number n = arg instanceof Number ? (Number) arg : new BigDecimal(arg.toString().trim());
        if (type == int.class || type == Integer.class) {
            return n.intValue();
        }
        if (type == long.class || type == Long.class) {
            return n.longValue();
        }
        if (type == float.class || type == Float.class) {
            return n.floatValue();
        }
        if (type == double.class || type == Double.class) {
            return n.doubleValue();
        }
        throw new IllegalArgumentException("cannot pass " + arg + " as " + type.getSimpleName());
    }
}
