/*
 * Stand-in for the Baidu location SDK's position record (com.baidu.location.a_2), as
 * config.LocationHelper reads it: latitude a(), longitude b(), address b.g, nearby places
 * e()/f() as JSON {"p":[{"addr","dis","x","y","name"}]}.
 */
package com.baidu.location;

public class a_2 {

    public static final class Address {
        public String g;
    }

    private final double latitude;
    private final double longitude;
    private final String nearby;
    public final Address b = new Address();

    /** A position with its address text; nearby may be null. */
    public a_2(double latitude, double longitude, String address, String nearby) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.nearby = nearby;
        b.g = address;
    }

    public double a() {
        return latitude;
    }

    public double b() {
        return longitude;
    }

    public boolean e() {
        return nearby != null;
    }

    public String f() {
        return nearby;
    }
}
