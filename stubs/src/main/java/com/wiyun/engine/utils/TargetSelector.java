// Stand-in for the WiEngine 2D engine's TargetSelector: a method of a target named by its
// signature, e.g. "update(float)", called by reflection. A signature no method has is skipped.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import android.util.Log;

public class TargetSelector {
	private final Object target;
	private final String signature;
	private final Object[] args;
	private Method method;
	private boolean resolved;

	public TargetSelector(Object target, String signature, Object[] args) {
		this.target = target;
		this.signature = signature;
		this.args = args;
	}

	// Calls the method with the arguments given at construction.
	public void invoke() {
		Method m = method();
		if (m == null)
			return;
		Object[] a = new Object[m.getParameterTypes().length];
		if (args != null)
			System.arraycopy(args, 0, a, 0, Math.min(a.length, args.length));
		call(m, a);
	}

	// Calls the method with its first float parameter replaced by the frame delta.
	public void invoke(float delta) {
		Method m = method();
		if (m == null)
			return;
		Class<?>[] types = m.getParameterTypes();
		Object[] a = new Object[types.length];
		if (args != null)
			System.arraycopy(args, 0, a, 0, Math.min(a.length, args.length));
		for (int i = 0; i < types.length; i++)
			if (types[i] == float.class) {
				a[i] = delta;
				break;
			}
		call(m, a);
	}

	private void call(Method m, Object[] a) {
		try {
			m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, a);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new RuntimeException(cause);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			Log.w("TargetSelector", "bad arguments for " + signature, e);
		}
	}

	private synchronized Method method() {
		if (!resolved) {
			resolved = true;
			method = find();
			if (method == null)
				Log.w("TargetSelector", "no method " + signature + " on " + (target == null ? null : target.getClass().getName()));
		}
		return method;
	}

	private Method find() {
		if (target == null || signature == null)
			return null;
		String name = signature;
		Class<?>[] types = new Class<?>[0];
		int open = signature.indexOf('(');
		if (open >= 0) {
			name = signature.substring(0, open).trim();
			String list = signature.substring(open + 1, signature.lastIndexOf(')') > open ? signature.lastIndexOf(')') : signature.length()).trim();
			if (list.length() > 0) {
				String[] parts = list.split(",");
				types = new Class<?>[parts.length];
				for (int i = 0; i < parts.length; i++) {
					types[i] = typeOf(parts[i].trim());
					if (types[i] == null)
						return null;
				}
			}
		}
		// Like a native call, any method of the target's class or its superclasses will do.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, types);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (RuntimeException e) {
				return null;
			}
		}
		return null;
	}

	// The parameter types the callers' signatures name.
	private static Class<?> typeOf(String name) {
		return name.equals("float") ? float.class : name.equals("int") ? int.class : null;
	}
}
