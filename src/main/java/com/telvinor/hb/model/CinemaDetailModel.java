/*
 * Holds a cinema's name and address plus a list of films, each with an id, name, picture and a
 * list of date strings. It has only getters, so its fields can only be set by reflection, as a
 * JSON parser does.
 */
package com.telvinor.hb.model;

import java.util.List;

public class CinemaDetailModel {

    private String cinema_name;
    private String cinema_addr;
    private List<DataBean> data;

    public String getCinema_name() {
        return cinema_name;
    }

    public String getCinema_addr() {
        return cinema_addr;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String film_id;
        private String name;
        private String pic;
        private List<String> dates;

        public String getFilm_id() {
            return film_id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public List<String> getDates() {
            return dates;
        }
    }
}
