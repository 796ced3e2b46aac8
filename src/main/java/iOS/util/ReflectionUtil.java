/*
 * Reads and writes fields and calls methods by name through reflection. It searches the receiver's
 * class and then each superclass, and calls setAccessible so private members can be reached.
 * Lookup failures and reflection errors all surface as RuntimeException, wrapping
 * NoSuchFieldException or NoSuchMethodException when nothing matches. Method lookup derives
 * parameter types from the runtime types of the arguments.
 */
package iOS.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtil {
    /**
     * Walks up from klass to Object and returns the first declared field with that name, so a
     * subclass field hides a superclass field of the same name; returns null when none exists.
     */
    private static Field findField(Class klass, String name) {
        Field field = null;
        while (klass != null) {
            try {
                field = klass.getDeclaredField(name);
                break;
            } catch (NoSuchFieldException e) {
                klass = klass.getSuperclass();
            }
        }
        return field;
    }

    /**
     * Returns the first method, in getDeclaredMethods order, whose name matches and whose
     * parameter types each accept the given types. When two overloads both fit, the winner depends
     * on that order, which Java does not specify.
     */
    private static Method findMethod(Class klass, String name, Class[] paramTypes) {
        while (klass != null) {
            for (Method method : klass.getDeclaredMethods()) {
                if (method.getName().equals(name)) {
                    Class[] types = method.getParameterTypes();
                    if (types.length == paramTypes.length) {
                        boolean equalParams = true;
                        for (int i = 0, length = types.length; i < length; i++) {
                            // The declared type must accept the given type: a declared
                            // CharSequence accepts a given String, but a declared String rejects a
                            // given Object. A primitive class matches only itself, so an int
                            // argument does not fit a long parameter.
                            if (!types[i].isAssignableFrom(paramTypes[i])) {
                                equalParams = false;
                                break;
                            }
                        }
                        if (equalParams) return method;
                    }
                }
            }
            klass = klass.getSuperclass();
        }
        return null;
    }

    public static Object setField(Object receiver, String name, Object value) {
        try {
            Field field = findField(receiver.getClass(), name);
            if (field != null) {
                field.setAccessible(true);
                field.set(receiver, value);
            } else {
                // A missing field is also reported as a RuntimeException, wrapping a
                // NoSuchFieldException that carries the requested name.
                throw new RuntimeException(new NoSuchFieldException(name));
            }
            return value;
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object getField(Object receiver, String name) {
        try {
            Field field = findField(receiver.getClass(), name);
            if (field != null) {
                field.setAccessible(true);
                return field.get(receiver);
            } else {
                throw new RuntimeException(new NoSuchFieldException(name));
            }
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks the method up on klass and its superclasses, then invokes it with a null receiver,
     * which Method.invoke accepts for static methods. An exception thrown by the called method
     * arrives as an InvocationTargetException wrapped in a RuntimeException.
     */
    public static Object invokeStatic(Class klass, String name, Object... args) {
        try {
            Method method = findMethod(klass, name, typesOf(args));
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
        // Reached only when no method matched, since a found method either returns or throws
        // above.
        throw new RuntimeException(new NoSuchMethodException(name));
    }

    public static Object invokeMethod(Object receiver, String name, Object... args) {
        try {
            // The search starts at the receiver's runtime class, so methods declared by a subclass
            // are found as well as inherited ones.
            Method method = findMethod(receiver.getClass(), name, typesOf(args));
            if (method != null) {
                method.setAccessible(true);
                return method.invoke(receiver, args);
            }
        } catch (SecurityException e) {
            throw new RuntimeException(e);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
        throw new RuntimeException(new NoSuchMethodException(name));
    }

    /**
     * Boxed arguments map to primitive classes by default, so invokeMethod(obj, "setSize", 5)
     * looks for setSize(int), not setSize(Integer).
     */
    private static Class[] typesOf(Object[] args) {
        return typesOf(args, true);
    }

    /**
     * With resolvePrimitives false, each type is simply the argument's runtime class.
     */
    private static Class[] typesOf(Object[] args, boolean resolvePrimitives) {
        Class[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];

            if (resolvePrimitives) {
                if (arg instanceof Boolean) {
                    types[i] = boolean.class;
                } else if (arg instanceof Long) {
                    types[i] = long.class;
                } else if (arg instanceof Integer) {
                    types[i] = int.class;
                } else if (arg instanceof Short) {
                    types[i] = short.class;
                } else if (arg instanceof Byte) {
                    types[i] = byte.class;
                } else if (arg instanceof Character) {
                    types[i] = char.class;
                } else if (arg instanceof Double) {
                    types[i] = double.class;
                } else if (arg instanceof Float) {
                    types[i] = float.class;
                } else {
                    types[i] = args[i].getClass();
                }
            } else {
                types[i] = args[i].getClass();
            }
        }
        return types;
    }
}
