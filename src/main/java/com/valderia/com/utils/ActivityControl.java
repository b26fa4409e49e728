/*
 * Keeps a process-wide registry of activities in a static set used for counting and a static list
 * whose last element is the most recently added activity. Callers add and remove activities. The
 * count methods read the set, while the top-of-list checks read the list and can finish that top
 * activity when its class name equals a fixed ad stub activity class. Mutations and list reads
 * lock on the list.
 */
package com.valderia.com.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;

public class ActivityControl {
    private static ActivityControl instance = new ActivityControl();

    public boolean isOnScreen(){
        return hashSet.size() > 0;

    }
    public int getActivitySize(){
        synchronized (activities){
            return hashSet.size();
        }
    }

    private ActivityControl(){

    }
    public static ActivityControl getInstance(){
        return instance;
    }

    /**
     * The set ignores a repeated add while the list records it again, so after the same activity
     * is added twice, one removeActivity empties the set but leaves one list entry.
     */
    private static final HashSet<Activity> hashSet = new HashSet<>();
    private static final ArrayList<Activity> activities = new ArrayList<>();
    public void addActivity(Activity activity){

        if (activity == null){
            return;
        }
        synchronized (activities){
            try {
                hashSet.add(activity);
                activities.add(activity);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    public void removeActivity(Activity activity){
        if (activity == null){
            return;
        }
        synchronized (activities){
            try {
                hashSet.remove(activity);
                activities.remove(activity);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public boolean currentIsAdActivity(){
        synchronized (activities){
            if (activities.isEmpty()) {
                return false;
            }
            Activity activity = activities.get(activities.size() - 1);
            if (activity == null){
                return false;
            }

            String className = activity.getComponentName().getClassName();

            Log.d("广告activity", "currentIsAdActivity check: "+className);
            return TextUtils.equals(className,"com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity");
        }
    }

    public void finishTopAdActivity(){
        synchronized (activities){
            // currentIsAdActivity takes the same lock again, which Java monitors allow, so the
            // check and the finish see one consistent top entry.
            if (!currentIsAdActivity()){
                return;
            }
            if (activities.isEmpty()){
                return;
            }

            Activity activity = activities.get(activities.size() - 1);
            if (activity == null){
                return;
            }
            if (activity.isFinishing()){
                return;
            }

            activity.finish();

        }

    }
}
