/*
 * Holds a parsed response as a boxed Integer code and one GoodsBean with nineteen text fields and
 * a list of gallery URLs. Its members only store and return values, so dates, counts, prices and
 * flags are never parsed, and every field is null until set. The nested GoodsBean is a separate
 * type from the one in HBJDModel even though the names match.
 */
package com.telvinor.hb.model;

import java.util.List;

public class HBPDDModel {

    /**
     * Null until set; unboxing it, as in getCode() == 0, throws NullPointerException when absent.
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
     * Static nested, so instances need no outer HBPDDModel; no constructor is declared, so only
     * the default no-argument one exists.
     */
    public static class GoodsBean {
        private String floorPrice;
        private String imageHref;
        private String goodsPddId;
        /**
         * Counts such as salesNum and quanRemainNum are text, so "100" sorts before "20" when
         * compared as strings.
         */
        private String salesNum;
        private String quanRemainNum;
        private String catId;
        /**
         * quanBeginDate and quanEndDate are separate strings; nothing here parses them or checks
         * their order.
         */
        private String quanBeginDate;
        private String tkValue;
        private String itemId;
        private String quanValue;
        private String goodsStatus;
        /**
         * goodsPrice, floorPrice and quanValue are independent strings; no final price is computed
         * from them.
         */
        private String goodsPrice;
        private String tkRate;
        /**
         * A String rather than a Boolean, so no true/false value is derived here; its accessor
         * keeps the prefix as getIsOutsideGoods, giving the property name isOutsideGoods.
         */
        private String isOutsideGoods;
        private String goodsTitle;
        private String goodsCdate;
        private String goodsSign;
        private String quanEndDate;
        private String zsDuoId;
        /**
         * May be null or empty; held by reference, not copied.
         */
        private List<String> goodsGalleryUrls;

        public String getFloorPrice() {
            return floorPrice;
        }

        public void setFloorPrice(String floorPrice) {
            this.floorPrice = floorPrice;
        }

        public String getImageHref() {
            return imageHref;
        }

        public void setImageHref(String imageHref) {
            this.imageHref = imageHref;
        }

        public String getGoodsPddId() {
            return goodsPddId;
        }

        public void setGoodsPddId(String goodsPddId) {
            this.goodsPddId = goodsPddId;
        }

        /**
         * Returns the stored list itself, so callers editing it change this bean.
         */
        public List<String> getGoodsGalleryUrls() {
            return goodsGalleryUrls;
        }

        /**
         * Stores the caller's list; later changes to that list show here.
         */
        public void setGoodsGalleryUrls(List<String> goodsGalleryUrls) {
            this.goodsGalleryUrls = goodsGalleryUrls;
        }

        public String getSalesNum() {
            return salesNum;
        }

        public void setSalesNum(String salesNum) {
            this.salesNum = salesNum;
        }

        public String getTkValue() {
            return tkValue;
        }

        public void setTkValue(String tkValue) {
            this.tkValue = tkValue;
        }

        public String getZsDuoId() {
            return zsDuoId;
        }

        public void setZsDuoId(String zsDuoId) {
            this.zsDuoId = zsDuoId;
        }

        public String getIsOutsideGoods() {
            return isOutsideGoods;
        }

        public void setIsOutsideGoods(String isOutsideGoods) {
            this.isOutsideGoods = isOutsideGoods;
        }

        public String getTkRate() {
            return tkRate;
        }

        public void setTkRate(String tkRate) {
            this.tkRate = tkRate;
        }

        public String getGoodsSign() {
            return goodsSign;
        }

        public void setGoodsSign(String goodsSign) {
            this.goodsSign = goodsSign;
        }

        public String getQuanRemainNum() {
            return quanRemainNum;
        }

        public void setQuanRemainNum(String quanRemainNum) {
            this.quanRemainNum = quanRemainNum;
        }

        public String getQuanEndDate() {
            return quanEndDate;
        }

        public void setQuanEndDate(String quanEndDate) {
            this.quanEndDate = quanEndDate;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getCatId() {
            return catId;
        }

        public void setCatId(String catId) {
            this.catId = catId;
        }

        public String getQuanBeginDate() {
            return quanBeginDate;
        }

        public void setQuanBeginDate(String quanBeginDate) {
            this.quanBeginDate = quanBeginDate;
        }

        public String getGoodsStatus() {
            return goodsStatus;
        }

        public void setGoodsStatus(String goodsStatus) {
            this.goodsStatus = goodsStatus;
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

        public String getGoodsCdate() {
            return goodsCdate;
        }

        public void setGoodsCdate(String goodsCdate) {
            this.goodsCdate = goodsCdate;
        }
    }
}
