/*
 * Holds a name and its fare, both as plain strings, in a mutable pair whose setters overwrite what
 * the constructor stored.
 */
package com.torbeza.hirefare.model;

public class History {
    private String name;
    private String fare;

    public History(String name, String fare) {
        this.name = name;
        this.fare = fare;
    }

    public String getName() {
        return name;
    }

    public String getFare() {
        return fare;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFare(String fare) {
        this.fare = fare;
    }
}
