/*
 * Stand-in for the Baidu location SDK's listener interface (com.baidu.location.c), which
 * config.LocationHelper implements. The SDK drives a positioning device this machine lacks;
 * only the members LocationHelper uses are here.
 */
package com.baidu.location;

public interface c {

    /** A position fix. */
    void a(a_2 location);

    /** A position with its nearby places. */
    void b(a_2 location);
}
