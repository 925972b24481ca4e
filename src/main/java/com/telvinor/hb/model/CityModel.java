/*
 * Holds the full city list and a separate hot-city list. Both lists share one entry type with an
 * id, a name and a firstletter string, and either list is null when the parsed data lacks it.
 */
package com.telvinor.hb.model;

import java.util.List;

public class CityModel {

    private List<CityListBean> cityList;
    private List<CityListBean> hotCityList;

    public List<CityListBean> getCityList() {
        return cityList;
    }

    public List<CityListBean> getHotCityList() {
        return hotCityList;
    }

    public static class CityListBean {

        private String cityId;
        private String cityName;
        private String firstletter;

        public String getCityId() {
            return cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public String getFirstletter() {
            return firstletter;
        }
    }
}
