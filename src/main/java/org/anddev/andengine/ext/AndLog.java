/*
 * Static logging front over android.util.Log with one global threshold. Each call logs only when
 * stcLevel is at or below that call's level, so setLevel(WARN) keeps w and e and drops v, d and i,
 * while NONE silences them all. When print_thread is set, the current thread name in brackets is
 * put before the message.
 */
package org.anddev.andengine.ext;

import android.util.Log;

/**
 * log输出工具类
 * <p>输出级别:0ALL,1D,2I,3W,4E,5NONE&nbsp;
 */
public class AndLog {
    /**
     * Levels are ordered from lowest to highest, and a larger stcLevel suppresses every level
     * below it.
     */
    public static final int V = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;
    public static final int NONE = 5;
    private static final String TAG = "AndEngine";

    public static boolean ON = true;
    /**
     * Starts at V, so everything is logged until setLevel raises the threshold.
     */
    public static int stcLevel = V;
    public static boolean file_toggle = false;
    public static boolean sysprint_toggle = false;
    public static boolean print_thread = true;


    public static void setLevel(int level) {
        stcLevel = level;
    }

    public static void setLogToggle(boolean fileToggle, boolean sysprintToggle) {
        file_toggle = fileToggle;
        sysprint_toggle = sysprintToggle;
    }

    public static void v(String tag, String content) {
        if (stcLevel <= V) {
            // With print_thread on and a thread named "main", content "x" is logged as "[main]x".
            Log.v(tag, print_thread ? ("[" + getCurrentThreadName() + "]" + content) : (content));
        }
    }

    public static void i(String content) {
        i(TAG, content);
    }

    public static void i(String tag, String content) {
        i(tag, content, null);
    }

    public static void i(String tag, String content, Throwable t) {
        if (stcLevel <= INFO) {
            Log.i(tag, print_thread ? ("[" + getCurrentThreadName() + "]" + content) : (content), t);
        }
    }


    public static void d(String content) {
        d(TAG, content);
    }

    public static void d(String tag, String content) {
        d(tag, content, null);
    }

    public static void d(String tag, String content, Throwable t) {
        if (stcLevel <= DEBUG) {
            Log.d(tag, print_thread ? ("[" + getCurrentThreadName() + "]" + content) : (content), t);
        }
    }

    public static void w(String tag, String content) {
        w(tag, content, null);
    }

    public static void w(String tag, String content, Throwable t) {
        if (stcLevel <= WARN) {
            Log.w(tag, print_thread ? ("[" + getCurrentThreadName() + "]" + content) : (content), t);
        }
    }

    public static void e(String tag, String content) {
        e(tag, content, null);
    }

    public static void e(String tag, String content, Throwable e) {
        if (stcLevel <= ERROR) {
            Log.e(tag, print_thread ? ("[" + getCurrentThreadName() + "]" + content) : (content), e);
        }
    }


    private static String getCurrentThreadName() {
        return Thread.currentThread().getName();
    }
}
