/*
 * Holds one order row: item picture and title, a numeric status and its display name, creation
 * time, paid amount, arrangement_fee and an int agent type.
 */
package com.telvinor.hb.model;

public class ElmOrderModel {

    private String item_img;
    private String item_title;
    private int status;
    private String status_name;
    private String tk_create_time;
    private String pay_price;
    private String arrangement_fee;
    private int agent_type;

    public String getItem_img() {
        return item_img;
    }

    /**
     * This is the only setter, so the item image can be replaced after parsing while every other
     * field stays as parsed.
     */
    public void setItem_img(String item_img) {
        this.item_img = item_img;
    }

    public String getItem_title() {
        return item_title;
    }

    public int getStatus() {
        return status;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getTk_create_time() {
        return tk_create_time;
    }

    public String getPay_price() {
        return pay_price;
    }

    public String getArrangement_fee() {
        return arrangement_fee;
    }

    public int getAgent_type() {
        return agent_type;
    }
}
