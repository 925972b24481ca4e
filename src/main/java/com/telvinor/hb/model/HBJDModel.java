/*
 * Holds a parsed response as a boxed Integer code and one GoodsBean of goods data. Every member
 * only stores or returns a field; no price, rate or count is parsed, so all of them remain text,
 * and unset fields read back as null.
 */
package com.telvinor.hb.model;

import java.util.List;

public class HBJDModel {

    /**
     * Integer, not int, so it is null until set; a test like getCode() == 200 unboxes and throws
     * NullPointerException on null, while comparing two Integer objects with == compares
     * references.
     */
    private Integer code;
    private GoodsBean goods;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    /**
     * Static nested bean; this GoodsBean is a different type from HBPDDModel.GoodsBean, so code
     * using both must qualify each by its outer class.
     */
    public static class GoodsBean {

        /**
         * Price fields are strings, so their relation, such as floorPrice against goodsPrice, is
         * neither checked nor computed here.
         */
        private String floorPrice;
        private String goodsDesc;
        private String goodsId;
        private String goodsPrice;
        private String goodsTitle;
        private String monthOrder;
        private String quanHref;
        private String quanValue;
        private String tkRate;
        private String tkValue;
        private String imageHref;
        private String itemId;

        public String getFloorPrice() {
            return floorPrice;
        }

        public void setFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
        }

        public String getMonthOrder() {
            return monthOrder;
        }

        public void setMonthOrder(String monthOrder) {
            this.monthOrder = monthOrder;
        }

        /**
         * Declared after several accessors but still an ordinary instance field; its position in
         * the class has no effect on access.
         */
        private List<String> imageGallery;

        /**
         * Returns the stored list itself, so edits through it change this bean.
         */
        public List<String> getImageGallery() {
            return imageGallery;
        }

        public void setImageGallery(List<String> imageGallery) {
            this.imageGallery = imageGallery;
        }

        public String getImageHref() {
            return imageHref;
        }

        public void setImageHref(String imageHref) {
            this.imageHref = imageHref;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getQuanHref() {
            return quanHref;
        }

        public void setQuanHref(String quanHref) {
            this.quanHref = quanHref;
        }

        public String getTkValue() {
            return tkValue;
        }

        public void setTkValue(String tkValue) {
            this.tkValue = tkValue;
        }

        public String getTkRate() {
            return tkRate;
        }

        public void setTkRate(String tkRate) {
            this.tkRate = tkRate;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getQuanValue() {
            return quanValue;
        }

        public void setQuanValue(String quanValue) {
            this.quanValue = quanValue;
        }

        public String getGoodsTitle() {
            return goodsTitle;
        }

        public void setGoodsTitle(String goodsTitle) {
            this.goodsTitle = goodsTitle;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public void setGoodsDesc(String goodsDesc) {
            this.goodsDesc = goodsDesc;
        }
    }
}
