package com.telvinor.hb.model;

import java.util.List;

public class HBTBModel {

    private GoodsBean goods;
    private String detailPics;

    public GoodsBean getGoods() {
        return goods;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public String getDetailPics() {
        return detailPics;
    }

    public void setDetailPics(String detailPics) {
        this.detailPics = detailPics;
    }

    public static class GoodsBean {

        private String goodsTitle;
        private String goodsPrice;
        private String monthOrder;
        private List<String> imgList;

        public String getGoodsTitle() {
            return goodsTitle;
        }

        public void setGoodsTitle(String goodsTitle) {
            this.goodsTitle = goodsTitle;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getMonthOrder() {
            return monthOrder;
        }

        public void setMonthOrder(String monthOrder) {
            this.monthOrder = monthOrder;
        }

        public List<String> getImgList() {
            return imgList;
        }

        public void setImgList(List<String> imgList) {
            this.imgList = imgList;
        }
    }
}
