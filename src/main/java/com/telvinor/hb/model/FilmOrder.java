/*
 * Carries only the order id string returned for a film order.
 */
package com.telvinor.hb.model;

public class FilmOrder {

    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
