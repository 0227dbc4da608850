/*
 * Keeps app-wide records of open activities in two static stacks so any screen can close others.
 * pushActivity records a screen, and the finish methods finish activities from the top, the
 * newest, downward. A second stack holds activities queued by addPendingActivity, which
 * finishPendingActivities closes in one pass. All state is static, so every caller shares the same
 * stacks.
 */
package com.c35.mtd.oa.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public final class ActivityStack {

    public static Stack activityStack = new Stack();

    public static Stack finishingStack = new Stack();

    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Finishes the activity and drops its first occurrence from the stack; null is ignored.
     */
    public static void finishActivity(Activity activity) {
        if (activity != null) {
            activity.finish();
            activityStack.remove(activity);
        }
    }

    /**
     * Walks down from the top. Activities of the given class are removed without being finished,
     * and only the last one found, the lowest in the stack, is pushed back. Afterwards the stack
     * holds at most that one activity.
     */
    public static void finishAllExcept(Class localClass) {
        Activity localActivity = null;
        while (true) {
            Activity activity = peekActivity();
            if (activity == null)
                break;
            if (activity.getClass().equals(localClass)) {
                activityStack.removeElement(activity);
                localActivity = activity;
            } else {
                finishActivity(activity);
            }
        }
        if (localActivity != null)
            pushActivity(localActivity);
    }

    /**
     * Finishes queued activities from the most recently added down, removing each from the queue
     * so the loop ends when the queue is empty.
     */
    public static void finishPendingActivities() {
        if (finishingStack.size() == 0)
            return;
        while (finishingStack.size() != 0) {
            Activity activity = (Activity) finishingStack.lastElement();
            if (activity != null) {
                activity.finish();
                finishingStack.remove(activity);
            }
        }

    }

    public static void addPendingActivity(Activity activity) {
        if (finishingStack == null)
            finishingStack = new Stack();
        finishingStack.add(activity);
    }

    public static void finishAllOfClass(Class clazz) {
        // iterate over a copy, finishActivity removes from the stack
        for (Activity activity : new ArrayList<Activity>((Stack<Activity>) activityStack)) {
            if (activity.getClass().equals(clazz)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Each pass finishes and removes the current top, so the loop ends once peekActivity finds the
     * stack empty.
     */
    public static void finishAllActivities() {
        while (true) {
            Activity activity = peekActivity();
            if (activity == null) {
                return;
            }
            finishActivity(activity);
        }

    }

    public static void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack();
        }
        activityStack.add(activity);
    }

    /**
     * Returns the top without removing it, or null when the stack is empty.
     */
    private static Activity peekActivity() {
        if (activityStack.size() == 0) {
            return null;
        }
        Activity localActivity = (Activity) activityStack.lastElement();
        return localActivity;
    }
}
