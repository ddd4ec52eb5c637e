/*
 * Stand-in for xUtils (com.lidroid.xutils) view injection: a small working replacement of the members
 * this app calls.
 */
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Binds the handler's @ViewInject fields (findViewById) and @OnClick methods (an OnClickListener on
 * each listed view that calls the method with the clicked view). Ids not found in the given views
 * are left alone: the field keeps its value and no listener is set.
 */
public class ViewUtils {
	private ViewUtils() {
	}

	/** Binds the activity's own annotated members against its content view. */
	public static void inject(Activity activity) {
		inject(activity, activity, null);
	}

	/** Binds the handler's annotated members (a fragment, or the context of a popup) against views under root. */
	public static void inject(Object handler, View root) {
		inject(handler, null, root);
	}

	private static View find(Activity activity, View root, int id) {
		return activity != null ? activity.findViewById(id) : root.findViewById(id);
	}

	private static void inject(final Object handler, Activity activity, View root) {
		Class<?> c = handler.getClass();
		for (Field f : c.getDeclaredFields()) {
			ViewInject vi = f.getAnnotation(ViewInject.class);
			if (vi == null) {
				continue;
			}
			View v = find(activity, root, vi.value());
			if (v == null) {
				continue;
			}
			f.setAccessible(true);
			try {
				f.set(handler, v);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		for (final Method m : c.getDeclaredMethods()) {
			OnClick oc = m.getAnnotation(OnClick.class);
			if (oc == null) {
				continue;
			}
			m.setAccessible(true);
			View.OnClickListener l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						m.invoke(handler, v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					} catch (InvocationTargetException e) {
						Throwable t = e.getCause();
						if (t instanceof RuntimeException) {
							throw (RuntimeException) t;
						}
						if (t instanceof Error) {
							throw (Error) t;
						}
						throw new RuntimeException(t);
					}
				}
			};
			for (int id : oc.value()) {
				View v = find(activity, root, id);
				if (v != null) {
					v.setOnClickListener(l);
				}
			}
		}
	}
}
