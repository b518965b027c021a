/*
 * Binding is reflective, one class at a time from the runtime class upward; access errors are only
 * printed.
 */
package com.peldalio.xczyz_app.util;

import android.app.Activity;
import android.view.View;

import com.peldalio.xczyz_app.activity.R;

import java.lang.reflect.Field;

/**
 * 按字段名绑定界面控件
 */
public class Reflex {

	/**
	 * 设置布局，并把与字段同名的id的控件赋给activity（含其父类）的View字段；没有同名id的字段不变
	 */
	public static void loadViewForActivityOnCreate(Activity activity, int layoutId) {
		activity.setContentView(layoutId);
		// Every Activity subclass reaches Activity, so the loop ends; fields declared in
		// ForwardActivity or above are never bound.
		for (Class<?> c = activity.getClass(); c != ForwardActivity.class && c != Activity.class; c = c.getSuperclass()) {
			bind(activity, c);
		}
	}

	private static void bind(Activity activity, Class<?> c) {
		for (Field field : c.getDeclaredFields()) {
			if (!View.class.isAssignableFrom(field.getType())) {
				continue;
			}
			try {
				// For example, a field named send reads R.id.send; getInt(null) works because that
				// constant is static.
				View view = activity.findViewById(R.id.class.getField(field.getName()).getInt(null));
				if (view != null) {
					field.setAccessible(true);
					field.set(activity, view);
				}
			} catch (NoSuchFieldException e) {
				// 布局中没有此id
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
