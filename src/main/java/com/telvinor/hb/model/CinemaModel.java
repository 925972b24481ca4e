/*
 * Holds a list of cinemas, each with an id, name, address and a p_film_id string. All fields are
 * read-only strings, so a key missing from the parsed data leaves its getter returning null.
 */
package com.telvinor.hb.model;

import java.util.List;

public class CinemaModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String cinemaid;
        private String cinema_name;
        private String cinema_addr;
        private String p_film_id;

        public String getCinemaid() {
            return cinemaid;
        }

        public String getCinema_name() {
            return cinema_name;
        }

        public String getCinema_addr() {
            return cinema_addr;
        }

        public String getP_film_id() {
            return p_film_id;
        }
    }
}
