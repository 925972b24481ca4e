/*
 * Bundles six link strings: waimai, youxuan and its two numbered variants, shangchao, and qr. Each
 * has its own getter and reads null when absent.
 */
package com.telvinor.hb.model;

public class MtLinkModel {

    private String link_waimai;
    private String link_youxuan;
    private String link_youxuan1;
    private String link_youxuan2;
    private String link_shangchao;
    private String link_qr;

    public String getLink_waimai() {
        return link_waimai;
    }

    public String getLink_youxuan() {
        return link_youxuan;
    }

    public String getLink_youxuan1() {
        return link_youxuan1;
    }

    public String getLink_youxuan2() {
        return link_youxuan2;
    }

    public String getLink_shangchao() {
        return link_shangchao;
    }

    public String getLink_qr() {
        return link_qr;
    }
}
