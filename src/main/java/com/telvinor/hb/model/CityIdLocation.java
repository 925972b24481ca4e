/*
 * Wraps a single city code in a city object, so getCity() must be checked for null before reading
 * the code.
 */
package com.telvinor.hb.model;

public class CityIdLocation {

    private CityBean city;

    public CityBean getCity() {
        return city;
    }

    public static class CityBean {

        private String cityCode;

        public String getCityCode() {
            return cityCode;
        }
    }
}
