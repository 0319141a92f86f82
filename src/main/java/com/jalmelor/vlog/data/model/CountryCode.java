/*
 * One country entry: two name strings and its code, plus a mutable type that list code can change
 * after the entry is loaded.
 */
package com.jalmelor.vlog.data.model;

public class CountryCode {
    String countryZh;
    String countryDh;
    String countryCode;
    int type;

    public String getCountryZh() {
        return countryZh;
    }

    public String getCountryDh() {
        return countryDh;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
