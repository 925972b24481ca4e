/*
 * Holds a coupon click URL, a coupon id, a tao_id and a seller id, all as strings with getters
 * only.
 */
package com.telvinor.hb.model;

public class TBLinkModel {

    private String coupon_click_url;
    private String coupon_id;
    private String tao_id;
    private String seller_id;

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public String getTao_id() {
        return tao_id;
    }

    public String getSeller_id() {
        return seller_id;
    }
}
