/*
 * Holds a list of goods, each with an item id, image, title, description, price, floor price,
 * quanValue and monthly orders, all as strings.
 */
package com.telvinor.hb.model;

import java.io.Serializable;
import java.util.List;

public class ProductModel {

    private List<GoodsListBean> goodsList;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * Entries are Serializable, so a single item can be passed whole through an Intent or Bundle,
     * but the outer list holder is not.
     */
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

        public String getImageHref() {
            return imageHref;
        }

        public String getGoodsTitle() {
            return goodsTitle;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public String getFloorPrice() {
            return floorPrice;
        }

        public String getQuanValue() {
            return quanValue;
        }

        public String getMonthOrder() {
            return monthOrder;
        }
    }
}
