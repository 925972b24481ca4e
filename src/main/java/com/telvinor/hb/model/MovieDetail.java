/*
 * Pairs a film's info (name, picture, grade, duration, release date and cast) with a list of
 * show-time entries. Each entry holds only one de_show_time string, so sorting or grouping
 * showings means the caller must parse it.
 */
package com.telvinor.hb.model;

import java.util.List;

public class MovieDetail {

    private List<DataBean> data;
    private FilminfoBean filminfo;

    public List<DataBean> getData() {
        return data;
    }

    public FilminfoBean getFilminfo() {
        return filminfo;
    }

    public static class DataBean {

        private String de_show_time;

        public String getDe_show_time() {
            return de_show_time;
        }
    }

    /**
     * All film info fields are strings, grade and duration included, so numeric use needs parsing.
     */
    public static class FilminfoBean {

        private String name;
        private String pic;
        private String grade;
        private String duration;
        private String publish_date;
        private String cast;

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getGrade() {
            return grade;
        }

        public String getDuration() {
            return duration;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public String getCast() {
            return cast;
        }
    }
}
