/*
 * Tracks open activities so they can be closed together or by class. Activities join a stack
 * through addActivity, and the finish methods remove them from it and call finish() on them. A
 * separate list holds activities queued with addSoonCloseActivity, and finishSoonCloseActivity
 * closes and empties that list in one call. Callers reach the single shared instance through
 * getInstance().
 */
package com.cybeno.teacher;

import android.app.Activity;
import android.content.Context;

import com.cybeno.teacher.util.DevLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

public class ActivityManager {
	/**
	 * Filled only by addSoonCloseActivity and emptied only by finishSoonCloseActivity; it is kept
	 * apart from aStack.
	 */
	private List<Activity> closeActivitys = new ArrayList<Activity>();
	private Stack<Activity> aStack;
	private static ActivityManager instance;

	private ActivityManager() {
		aStack = new Stack<Activity>();
	}

	public static ActivityManager getInstance() {
		if (instance == null) {
			synchronized (ActivityManager.class) {
				instance = new ActivityManager();
			}
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		aStack.add(activity);
	}

	public Activity getCurrentActivity() {
		// Returns the most recently added activity; Stack.lastElement throws
		// NoSuchElementException when nothing has been added.
		return aStack.lastElement();
	}

	public void finishActivity(Activity activity) {
		if (activity != null) {
			aStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 根据类名关闭某个Activity
	 * 
	 * @param className
	 */
	public void finishActivityByClassName(Class<?> className) {
		// Removal goes through the iterator so the stack can shrink during the walk. Each activity
		// whose runtime class exactly equals the argument is finished; subclasses do not match.
		Iterator<Activity> it = aStack.iterator();
		while (it.hasNext()) {
			Activity ac = it.next();
			if (ac.getClass().equals(className)) {
				it.remove();
				ac.finish();
			}
		}

	}

	public void finishAllActivity() {
		for (Activity activity : aStack) {
			if (activity != null) {
				activity.finish();
			}
		}
		// The stack is cleared once, after the loop, because removing entries inside a for-each
		// over aStack would throw ConcurrentModificationException.
		aStack.clear();
	}

	/**
	 * Finishes every tracked activity and only prints an exception; the process keeps running
	 * unless killProgress is also called.
	 */
	public void exitApp(Context context) {
		try {
			finishAllActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addSoonCloseActivity(Activity activity) {
		closeActivitys.add(activity);
	}

	public void finishSoonCloseActivity() {
		try {
			for (Activity activity : closeActivitys) {
				if (activity != null) {
					activity.finish();
				}
			}
			closeActivitys.clear();
		} catch (Exception e) {
			DevLog.e("关闭Activity异常", e);
		}
	}

	public void killProgress() {
		// Process.myPid()获取当前进程的标识--android为每一个应用程序分配了一个进程
		android.os.Process.killProcess(android.os.Process.myPid());

	}

}
