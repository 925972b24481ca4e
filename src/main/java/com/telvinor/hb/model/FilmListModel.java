/*
 * Holds a page of films plus a total count. Each film has a numeric id, name, picture, grade,
 * cast, release date and a like count.
 */
package com.telvinor.hb.model;

import java.util.List;

public class FilmListModel {

    private List<DataBean> data;
    /**
     * total is kept apart from data.size(), and it reads 0 when the key is absent.
     */
    private int total;

    public List<DataBean> getData() {
        return data;
    }

    public int getTotal() {
        return total;
    }

    public static class DataBean {

        /**
         * film_id is an int here, while the cinema models keep film ids as strings, so moving an
         * id between them needs String.valueOf or parsing.
         */
        private int film_id;
        private String name;
        private String pic;
        private String grade;
        private String cast;
        private String publish_date;
        private int like;

        public int getFilm_id() {
            return film_id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getGrade() {
            return grade;
        }

        public String getCast() {
            return cast;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public int getLike() {
            return like;
        }
    }
}
