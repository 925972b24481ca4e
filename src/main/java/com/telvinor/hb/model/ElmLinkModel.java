/*
 * Holds a parsed response: a request_id string and a DataBean with five link, path and title
 * strings, all plain mutable beans with no logic, each field null until set.
 */
package com.telvinor.hb.model;

public class ElmLinkModel {

    /**
     * Null until set; reading getData().getClick_url() without a null check throws
     * NullPointerException when data is absent.
     */
    private DataBean data;
    /**
     * Stored as given; nothing here generates or checks it.
     */
    private String request_id;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    /**
     * Accessors keep the snake_case field names, e.g. getShort_click_url, so the JavaBeans
     * property names match the fields exactly.
     */
    public static class DataBean {

        private String click_url;
        private String short_click_url;
        private String wx_miniprogram_path;
        private String wx_qrcode_url;
        private String title;

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public String getShort_click_url() {
            return short_click_url;
        }

        public void setShort_click_url(String short_click_url) {
            this.short_click_url = short_click_url;
        }

        public String getWx_miniprogram_path() {
            return wx_miniprogram_path;
        }

        public void setWx_miniprogram_path(String wx_miniprogram_path) {
            this.wx_miniprogram_path = wx_miniprogram_path;
        }

        public String getWx_qrcode_url() {
            return wx_qrcode_url;
        }

        public void setWx_qrcode_url(String wx_qrcode_url) {
            this.wx_qrcode_url = wx_qrcode_url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
