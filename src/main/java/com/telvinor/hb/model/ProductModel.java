package com.telvinor.hb.model;

import java.io.Serializable;
import java.util.List;

public class ProductModel {

    private List<GoodsListBean> goodsList;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public static class GoodsListBean implements Serializable {

        private String itemId;
        private String imageHref;
        private String goodsTitle;
        private String goodsDesc;
        private String goodsPrice;
        private String floorPrice;
        private String quanValue;
        private String monthOrder;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getImageHref() {
            return imageHref;
        }

        public void setImageHref(String imageHref) {
            this.imageHref = imageHref;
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

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getFloorPrice() {
            return floorPrice;
        }

        public void setFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
        }

        public String getQuanValue() {
            return quanValue;
        }

        public void setQuanValue(String quanValue) {
            this.quanValue = quanValue;
        }

        public String getMonthOrder() {
            return monthOrder;
        }

        public void setMonthOrder(String monthOrder) {
            this.monthOrder = monthOrder;
        }
    }
}
