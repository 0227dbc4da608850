/*
 * Stand-in for the Baidu location SDK's client options (com.baidu.location.k). The settings
 * LocationHelper makes (coordinate type, address, nearby places, product name) have no effect on
 * the stand-in device, which reports the position it is given.
 */
package com.baidu.location;

public class k {

    public void a() {
    }

    public void a(String coorType) {
    }

    public void b() {
    }

    public void b(String addrType) {
    }

    public void c() {
    }

    public void c(String productName) {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void g() {
    }
}
