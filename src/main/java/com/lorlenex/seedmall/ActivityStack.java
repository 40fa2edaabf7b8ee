/*
 * Records activities in a shared static stack so they can be finished together, either all at once
 * before the process is killed or all but one class. The stack exists only after the first push,
 * so finishAllExcept and remove need a prior push.
 */
package com.lorlenex.seedmall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Stack;

public class ActivityStack {
	private ActivityStack() {}
	private static ActivityStack instance;
	private static Stack<Activity> activities; 
	private static final String TAG = ActivityStack.class.getName();
	/**
	 * 单一实例
	 */
	public static ActivityStack getInstance(){
		if(instance == null){
			instance = new ActivityStack();
		}
		return instance;
	}
	public void push(Activity activity){
		if(activities == null){
			activities = new Stack<Activity>();
		}
		activities.add(activity);
	}

	/** 退出应用程序 */
	public void exitApp(Context context) {
		try {
			finishAllExcept(null);
		} catch (Exception e) {
			Log.e(TAG, "退出应用失败", e);
		} finally {
			// Runs in finally, so the process is killed even when finishing throws, for example
			// when exit is requested before any push.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/** 结束所有Activity */
	public void finishAllExcept(Class<?> exceptClazz){  
		// Example: for [Main, Detail, Detail] with Main excepted, both Detail entries are finished
		// and then removed.
		int size = activities.size();
		for(int i = 0; i < size;i++){
			if(null != activities.get(i)){
				if(exceptClazz != null){
					if(!activities.get(i).getClass().equals(exceptClazz)){
						activities.get(i).finish();
					}
				}else{
					activities.get(i).finish();
				}
			}	
		}
		// The kept class stays on the stack, so a later exit or finish-all still finishes it.
		activities.removeIf(a -> exceptClazz == null || a == null || !a.getClass().equals(exceptClazz));
	}
	/**
	 * 移除一个Activity
	 * 
	 */
	public void remove(Activity activity){
		if(null != activity){
			activities.remove(activity);
			activity.finish();
		}
	}
	
	/**
	 * 获取全局的Activity，在TabActivity中调用不同子Activity中有区别
	 * 
	 */
	public Activity getRootActivity(Activity activity){
		// Climbs getParent recursively, so a child hosted inside a TabActivity resolves to the
		// outermost activity.
		Activity parent=activity.getParent();
		if(parent==null){
			return activity;
		}else{
			return getRootActivity(parent);
		}
	}
}
