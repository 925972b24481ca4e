/*
 * Lists the showings of one film at a cinema. Each entry carries a show id, start time, duration,
 * version type, hall name and two prices.
 */
package com.telvinor.hb.model;

import java.util.List;

public class CinemaSiteModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String showid;
        private String show_time;
        private String duration;
        private String show_version_type;
        private String hall_name;
        /**
         * Both prices are strings, so comparing or summing them needs parsing first, and a missing
         * one reads as null.
         */
        private String settle_price;
        private String net_price;

        public String getShowid() {
            return showid;
        }

        public String getShow_time() {
            return show_time;
        }

        public String getDuration() {
            return duration;
        }

        public String getShow_version_type() {
            return show_version_type;
        }

        public String getHall_name() {
            return hall_name;
        }

        public String getSettle_price() {
            return settle_price;
        }

        public String getNet_price() {
            return net_price;
        }
    }
}
