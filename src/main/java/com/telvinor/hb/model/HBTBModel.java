/*
 * Holds a product detail: goods title, price, monthly order count and an image list, plus
 * detailPics kept as one string rather than a list.
 */
package com.telvinor.hb.model;

import java.util.List;

public class HBTBModel {

    private GoodsBean goods;
    private String detailPics;

    public GoodsBean getGoods() {
        return goods;
    }

    public String getDetailPics() {
        return detailPics;
    }

    /**
     * Price and monthly orders are strings, so they display as given but need parsing before any
     * arithmetic.
     */
    public static class GoodsBean {

        private String goodsTitle;
        private String goodsPrice;
        private String monthOrder;
        private List<String> imgList;

        public String getGoodsTitle() {
            return goodsTitle;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getMonthOrder() {
            return monthOrder;
        }

        public List<String> getImgList() {
            return imgList;
        }
    }
}
