package com.telvinor.hb.model;

import java.util.List;

/**
 * Holds a list of SKUs under a data object, each with a picture, title, promotion price and
 * deep-link string. Reaching the list takes two getters, getData() then getSkuList(), and either
 * one may return null.
 */
public class MTYXMdoel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<SkuListBean> skuList;

        public List<SkuListBean> getSkuList() {
            return skuList;
        }

        public static class SkuListBean {

            private String pictUrl;
            private String title;
            private String promotionPrice;
            private String itemDeepLinkUrl;

            public String getPictUrl() {
                return pictUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getPromotionPrice() {
                return promotionPrice;
            }

            public String getItemDeepLinkUrl() {
                return itemDeepLinkUrl;
            }
        }
    }
}
