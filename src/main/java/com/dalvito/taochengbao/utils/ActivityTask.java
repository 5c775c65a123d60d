/*
 * Keeps a process-wide list of BaseActivity instances, adding each in onResume and removing it in
 * onDestroy, and reports the last one added as the top. A resumed activity is not added again, so
 * it keeps its first position, and the top is the most recently added live activity, not
 * necessarily the one resumed last. getTopTask returns null when none is registered.
 */
package com.dalvito.taochengbao.utils;

import com.dalvito.taochengbao.ui.activity.BaseActivity;

import java.util.ArrayList;

public class ActivityTask {
    private static  ActivityTask instance;

    ArrayList<BaseActivity> task = new ArrayList<BaseActivity>();

    private ActivityTask(){}

    public static ActivityTask getInstance(){
        if(instance == null){
            synchronized (ActivityTask.class) {
                if(instance==null){
                    instance = new ActivityTask();
                }
            }
        }
        return instance;
    }
    public void onResume(BaseActivity activity){
        if(!task.contains(activity)){
            task.add(activity);
        }
    }
    public void onDestroy(BaseActivity activity){
        if(task.contains(activity)){
            task.remove(activity);
        }
    }

    public BaseActivity getTopTask(){
        if(task!=null&&task.size()>0){
            return task.get(task.size() - 1);
        }else{
            return null;
        }
    }
}
