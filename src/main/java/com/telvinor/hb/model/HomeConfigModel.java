/*
 * Holds a parsed configuration as eight nested beans: one general settings bean, six beans that
 * each pair a target_path with a target_appid, and one bean of menu links. Every member only
 * stores or returns a field, so nothing is validated and any section never set stays null. Callers
 * reach a value through two getters, such as getMenu().getDidi_url(), and must null-check the
 * outer bean first. Accessor names keep the field spelling, mixed camelCase and snake_case, as in
 * getEleInvite and getEle_shangchao.
 */
package com.telvinor.hb.model;

public class HomeConfigModel {

    /**
     * Each of the eight section fields is independent; one being null says nothing about the
     * others.
     */
    private ConfigBean config;
    private EleInviteBean eleInvite;
    private EleBean ele;
    private MeituanBean meituan;
    private EleShangchaoBean ele_shangchao;
    private MeituanShangchaoBean meituan_shangchao;
    private MeituanHotelBean meituan_hotel;
    /**
     * Null until set; getMenu().getHuafei_url() throws NullPointerException when no menu section
     * was supplied.
     */
    private MenuBean menu;

    /**
     * Returns the stored bean itself, so setters called on the result change this configuration.
     */
    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public EleInviteBean getEleInvite() {
        return eleInvite;
    }

    public void setEleInvite(EleInviteBean eleInvite) {
        this.eleInvite = eleInvite;
    }

    public EleBean getEle() {
        return ele;
    }

    public void setEle(EleBean ele) {
        this.ele = ele;
    }

    public MeituanBean getMeituan() {
        return meituan;
    }

    public void setMeituan(MeituanBean meituan) {
        this.meituan = meituan;
    }

    public EleShangchaoBean getEle_shangchao() {
        return ele_shangchao;
    }

    public void setEle_shangchao(EleShangchaoBean ele_shangchao) {
        this.ele_shangchao = ele_shangchao;
    }

    public MeituanShangchaoBean getMeituan_shangchao() {
        return meituan_shangchao;
    }

    public void setMeituan_shangchao(MeituanShangchaoBean meituan_shangchao) {
        this.meituan_shangchao = meituan_shangchao;
    }

    public MeituanHotelBean getMeituan_hotel() {
        return meituan_hotel;
    }

    public void setMeituan_hotel(MeituanHotelBean meituan_hotel) {
        this.meituan_hotel = meituan_hotel;
    }

    public MenuBean getMenu() {
        return menu;
    }

    public void setMenu(MenuBean menu) {
        this.menu = menu;
    }

    /**
     * Five settings strings; showEle is text, not a Boolean, so no flag value is parsed here and
     * an unset value is null.
     */
    public static class ConfigBean {

        private String wxapp_order_msgid;
        private String wxapp_diancan_msgid;
        private String home_show_message;
        private String qq_map_key;
        private String showEle;

        public String getShowEle() {
            return showEle;
        }

        public void setShowEle(String showEle) {
            this.showEle = showEle;
        }

        public String getWxapp_order_msgid() {
            return wxapp_order_msgid;
        }

        public void setWxapp_order_msgid(String wxapp_order_msgid) {
            this.wxapp_order_msgid = wxapp_order_msgid;
        }

        public String getWxapp_diancan_msgid() {
            return wxapp_diancan_msgid;
        }

        public void setWxapp_diancan_msgid(String wxapp_diancan_msgid) {
            this.wxapp_diancan_msgid = wxapp_diancan_msgid;
        }

        public String getHome_show_message() {
            return home_show_message;
        }

        public void setHome_show_message(String home_show_message) {
            this.home_show_message = home_show_message;
        }

        public String getQq_map_key() {
            return qq_map_key;
        }

        public void setQq_map_key(String qq_map_key) {
            this.qq_map_key = qq_map_key;
        }
    }

    /**
     * Same two fields as EleShangchaoBean, MeituanShangchaoBean and MeituanHotelBean, but the
     * classes share no base type, so a value of one cannot be assigned to another and generic
     * handling must treat each class separately.
     */
    public static class EleInviteBean {

        /**
         * Both strings are independent; a path may be set without an app id and vice versa.
         */
        private String target_path;
        private String target_appid;

        public String getTarget_path() {
            return target_path;
        }

        public void setTarget_path(String target_path) {
            this.target_path = target_path;
        }

        public String getTarget_appid() {
            return target_appid;
        }

        public void setTarget_appid(String target_appid) {
            this.target_appid = target_appid;
        }
    }

    /**
     * Adds a remain string to the target_path and target_appid pair; MeituanBean has the same
     * three fields as a distinct type.
     */
    public static class EleBean {

        private String target_path;
        private String target_appid;
        /**
         * Text only; nothing here parses it as a number or keeps it in step with MeituanBean's
         * remain.
         */
        private String remain;

        public String getTarget_path() {
            return target_path;
        }

        public void setTarget_path(String target_path) {
            this.target_path = target_path;
        }

        public String getTarget_appid() {
            return target_appid;
        }

        public void setTarget_appid(String target_appid) {
            this.target_appid = target_appid;
        }

        public String getRemain() {
            return remain;
        }

        public void setRemain(String remain) {
            this.remain = remain;
        }
    }

    /**
     * Mirrors EleBean field for field; a change to one class is not reflected in the other.
     */
    public static class MeituanBean {

        private String target_path;
        private String target_appid;
        private String remain;

        public String getTarget_path() {
            return target_path;
        }

        public void setTarget_path(String target_path) {
            this.target_path = target_path;
        }

        public String getTarget_appid() {
            return target_appid;
        }

        public void setTarget_appid(String target_appid) {
            this.target_appid = target_appid;
        }

        public String getRemain() {
            return remain;
        }

        public void setRemain(String remain) {
            this.remain = remain;
        }
    }

    /**
     * Two-string target bean with no remain field, unlike EleBean.
     */
    public static class EleShangchaoBean {

        private String target_path;
        private String target_appid;

        public String getTarget_path() {
            return target_path;
        }

        public void setTarget_path(String target_path) {
            this.target_path = target_path;
        }

        public String getTarget_appid() {
            return target_appid;
        }

        public void setTarget_appid(String target_appid) {
            this.target_appid = target_appid;
        }
    }

    /**
     * Same shape as EleShangchaoBean, but a separate type with separate instances.
     */
    public static class MeituanShangchaoBean {

        private String target_path;
        private String target_appid;

        public String getTarget_path() {
            return target_path;
        }

        public void setTarget_path(String target_path) {
            this.target_path = target_path;
        }

        public String getTarget_appid() {
            return target_appid;
        }

        public void setTarget_appid(String target_appid) {
            this.target_appid = target_appid;
        }
    }

    /**
     * Same two-field shape again; getMeituan_hotel() returns null when this section was never set.
     */
    public static class MeituanHotelBean {

        private String target_path;
        private String target_appid;

        public String getTarget_path() {
            return target_path;
        }

        public void setTarget_path(String target_path) {
            this.target_path = target_path;
        }

        public String getTarget_appid() {
            return target_appid;
        }

        public void setTarget_appid(String target_appid) {
            this.target_appid = target_appid;
        }
    }

    /**
     * Four link strings and an ad_unit_id string, each stored as given with no URL or format
     * check.
     */
    public static class MenuBean {

        private String didi_url;
        private String huafei_url;
        private String huochepiao_url;
        private String zhoumo_url;
        /**
         * Kept as text; no lookup or validation of the identifier happens here.
         */
        private String ad_unit_id;

        public String getHuafei_url() {
            return huafei_url;
        }

        public void setHuafei_url(String huafei_url) {
            this.huafei_url = huafei_url;
        }

        public String getHuochepiao_url() {
            return huochepiao_url;
        }

        public void setHuochepiao_url(String huochepiao_url) {
            this.huochepiao_url = huochepiao_url;
        }

        public String getAd_unit_id() {
            return ad_unit_id;
        }

        public void setAd_unit_id(String ad_unit_id) {
            this.ad_unit_id = ad_unit_id;
        }

        public String getDidi_url() {
            return didi_url;
        }

        public void setDidi_url(String didi_url) {
            this.didi_url = didi_url;
        }

        public String getZhoumo_url() {
            return zhoumo_url;
        }

        public void setZhoumo_url(String zhoumo_url) {
            this.zhoumo_url = zhoumo_url;
        }
    }
}
