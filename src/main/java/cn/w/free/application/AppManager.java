/*
 * Keeps one lazily created instance holding a stack of opened activities. addActivity drops
 * finishing ones before it pushes the new one, and appExit finishes each one still running, then
 * empties the stack.
 */
package cn.w.free.application;

import android.app.Activity;

import java.util.Stack;

/**
 * 应用中打开的 Activity 栈，用于退出应用
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 加入新打开的 Activity，并去掉已结束的
	 */
	public void addActivity(Activity activity) {
		// Walks backwards so that a removal does not shift entries not yet visited.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
		activityStack.add(activity);
	}

	/**
	 * 结束所有 Activity，退出应用
	 */
	public void appExit() {
		// Activities already finishing are skipped; clearing afterwards drops every reference.
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
