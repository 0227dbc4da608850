/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location.e), a positioning device this
 * machine lacks. It reports the position it is given in {@link #position} (null: no fix) to
 * its listener: b() requests a fix (listener a), c() requests nearby places (listener b).
 */
package com.baidu.location;

import android.content.Context;

public class e {

    /** The position the device reports; set by whoever runs the app (a test, the start example). */
    public static a_2 position;

    private c listener;
    private boolean started;

    public e(Context context) {
    }

    public void a(k option) {
    }

    public void b(c l) {
        listener = l;
    }

    /** Starts the device. */
    public void e() {
        started = true;
    }

    public boolean d() {
        return started;
    }

    public void b() {
        if (listener != null) {
            listener.a(position);
        }
    }

    public void c() {
        if (listener != null) {
            listener.b(position);
        }
    }

    /** Stops the device. */
    public void f() {
        started = false;
    }
}
