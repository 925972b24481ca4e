/*
 * Describes one screening's seat map. It holds room info (cinema, show, hall, prices, start time
 * and duration), the film shown, and a flat list of seats with row and column numbers, seat
 * number, id, type and status codes. RoominfoBean and InfoBean are Serializable, so they can go
 * into an Intent or Bundle, while the outer model and SeatsBean are not.
 */
package com.telvinor.hb.model;

import java.io.Serializable;
import java.util.List;

public class CinemaSeatModel {

    private RoominfoBean roominfo;
    private InfoBean info;
    private List<SeatsBean> seats;

    public RoominfoBean getRoominfo() {
        return roominfo;
    }

    public InfoBean getInfo() {
        return info;
    }

    public List<SeatsBean> getSeats() {
        return seats;
    }

    public static class RoominfoBean implements Serializable {

        private String cinemaid;
        private String showid;
        private String hall_name;
        /**
         * Prices are kept as text, so callers must parse them before doing any arithmetic.
         */
        private String net_price;
        private String settle_price;
        private String show_time;
        private String duration;

        public String getCinemaid() {
            return cinemaid;
        }

        public String getShowid() {
            return showid;
        }

        public String getHall_name() {
            return hall_name;
        }

        public String getNet_price() {
            return net_price;
        }

        public String getSettle_price() {
            return settle_price;
        }

        public String getShow_time() {
            return show_time;
        }

        public String getDuration() {
            return duration;
        }
    }

    public static class InfoBean implements Serializable {

        private String film_id;
        private String name;
        private String pic;
        private String publish_date;

        public String getFilm_id() {
            return film_id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public String getPublish_date() {
            return publish_date;
        }
    }

    /**
     * Seats are not nested by row, so drawing a grid means grouping the entries by rowNum and
     * columnNum.
     */
    public static class SeatsBean {

        /**
         * rowNum and columnNum are ints, so a seat that lacks either key reads as 0 rather than
         * null.
         */
        private int rowNum;
        private int columnNum;
        private String seatNo;
        private String seatId;
        /**
         * type and status are plain int codes, and an absent key reads as 0.
         */
        private int type;
        private int status;

        public int getRowNum() {
            return rowNum;
        }

        public int getColumnNum() {
            return columnNum;
        }

        public String getSeatNo() {
            return seatNo;
        }

        public String getSeatId() {
            return seatId;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }
    }
}
