package com.telvinor.hb.model;

import java.io.Serializable;

/**
 * Holds one film ticket order: film name and picture, start and end times, theater and hall, seat
 * data, order number, pay time, and two int codes, status and handle_step. It is Serializable, so
 * a whole order can travel in an Intent or Bundle.
 */
public class MovieOrderModel implements Serializable {

    private String film_name;
    private String film_pic;
    private String startTime;
    private String endTime;
    private String movieTheaterName;
    private String hallName;
    /**
     * seat_data is one string, and this class does not break it into seats.
     */
    private String seat_data;
    private String order_number;
    private String pay_time;
    private int status;
    private int handle_step;

    public String getFilm_name() {
        return film_name;
    }

    public String getFilm_pic() {
        return film_pic;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMovieTheaterName() {
        return movieTheaterName;
    }

    public String getHallName() {
        return hallName;
    }

    public String getSeat_data() {
        return seat_data;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getPay_time() {
        return pay_time;
    }

    public int getStatus() {
        return status;
    }

    public int getHandle_step() {
        return handle_step;
    }
}
