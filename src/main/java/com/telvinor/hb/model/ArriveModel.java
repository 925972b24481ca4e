/*
 * Holds a parsed response as mutable beans: a top-level code string plus a list of ContentBean
 * entries, each grouping four nested beans for base details, shop, coupon and detail data. No
 * method does any work beyond storing or returning a field, so nothing is validated, parsed or
 * defaulted, and every field stays null until its setter runs. Callers fill an instance through
 * the implicit no-argument constructor and the setters, then read it back through the getters in
 * any order. All numbers, prices and dates are kept as text, and lists are held by reference
 * rather than copied.
 */
package com.telvinor.hb.model;

import java.util.List;

public class ArriveModel {

    /**
     * Kept as a String, so any status check must compare text; an unset value reads back as null.
     */
    private String code;
    /**
     * May be null as well as empty; a loop over getContent() must test for null first or it throws
     * NullPointerException.
     */
    private List<ContentBean> content;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this model.
     */
    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list show up here
     * too.
     */
    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * Static nested, so it can be built without an enclosing ArriveModel instance; any of its four
     * parts may be null independently of the others.
     */
    public static class ContentBean {

        /**
         * Each part is a separate object reference, so two ContentBean entries may share one part
         * if the same instance is set on both.
         */
        private DealBaseInfoBean dealBaseInfo;
        private ShopInfoBean shopInfo;
        private CouponInfoBean couponInfo;
        private DealDetailBean dealDetail;

        public DealBaseInfoBean getDealBaseInfo() {
            return dealBaseInfo;
        }

        public void setDealBaseInfo(DealBaseInfoBean dealBaseInfo) {
            this.dealBaseInfo = dealBaseInfo;
        }

        public ShopInfoBean getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(ShopInfoBean shopInfo) {
            this.shopInfo = shopInfo;
        }

        public CouponInfoBean getCouponInfo() {
            return couponInfo;
        }

        public void setCouponInfo(CouponInfoBean couponInfo) {
            this.couponInfo = couponInfo;
        }

        public DealDetailBean getDealDetail() {
            return dealDetail;
        }

        public void setDealDetail(DealDetailBean dealDetail) {
            this.dealDetail = dealDetail;
        }

        /**
         * Base details of one entry; all eight fields are plain strings with no check on format or
         * on consistency between them.
         */
        public static class DealBaseInfoBean {

            /**
             * Kept as text, so leading zeros survive that a numeric type would drop: "007" stays
             * "007".
             */
            private String dealGroupId;
            private String dealTitle;
            private String dealType;
            private String defaultPic;
            private String description;
            /**
             * Prices here are strings, so ordering or arithmetic needs parsing first: compared as
             * text, "12.50" sorts before "9.90" because '1' comes before '9'.
             */
            private String finalPrice;
            private String marketPrice;
            private String realPrice;

            public String getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public String getDealTitle() {
                return dealTitle;
            }

            public void setDealTitle(String dealTitle) {
                this.dealTitle = dealTitle;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getFinalPrice() {
                return finalPrice;
            }

            public void setFinalPrice(String finalPrice) {
                this.finalPrice = finalPrice;
            }

            public String getDefaultPic() {
                return defaultPic;
            }

            public void setDefaultPic(String defaultPic) {
                this.defaultPic = defaultPic;
            }

            public String getDealGroupId() {
                return dealGroupId;
            }

            public void setDealGroupId(String dealGroupId) {
                this.dealGroupId = dealGroupId;
            }

            public String getDealType() {
                return dealType;
            }

            public void setDealType(String dealType) {
                this.dealType = dealType;
            }

            public String getRealPrice() {
                return realPrice;
            }

            public void setRealPrice(String realPrice) {
                this.realPrice = realPrice;
            }
        }

        /**
         * Shop data for one entry: fifteen String fields and two boxed Boolean flags, all stored
         * as given.
         */
        public static class ShopInfoBean {

            private String address;
            private String regionName;
            private String shopName;
            private String branchName;
            private String shopPower;
            /**
             * Boxed Boolean, so three states exist: true, false, and null when never set.
             */
            private Boolean isMustEat;
            private String ninetyDaysSaleCount;
            /**
             * Kept as text; any numeric use needs parsing by the caller.
             */
            private String distance;
            private String brandName;
            private String cateName;
            private String gradeIcon;
            private String cityName;
            private String bizHourDesc;
            private String pricePerson;
            private String shopUuid;
            /**
             * Both identifiers are strings, and nothing here keeps shopId and shopUuid in step
             * with each other.
             */
            private String shopId;
            private Boolean isBlackPearl;

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getRegionName() {
                return regionName;
            }

            public void setRegionName(String regionName) {
                this.regionName = regionName;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getBranchName() {
                return branchName;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public String getShopPower() {
                return shopPower;
            }

            public void setShopPower(String shopPower) {
                this.shopPower = shopPower;
            }

            /**
             * The accessor drops the is prefix, so the JavaBeans property is mustEat while the
             * field is isMustEat; unboxing a null result into boolean, as in if (getMustEat()),
             * throws NullPointerException.
             */
            public Boolean getMustEat() {
                return isMustEat;
            }

            /**
             * Assigns without this. because the parameter name mustEat differs from the field name
             * isMustEat.
             */
            public void setMustEat(Boolean mustEat) {
                isMustEat = mustEat;
            }

            public String getCateName() {
                return cateName;
            }

            public void setCateName(String cateName) {
                this.cateName = cateName;
            }

            public String getNinetyDaysSaleCount() {
                return ninetyDaysSaleCount;
            }

            public void setNinetyDaysSaleCount(String ninetyDaysSaleCount) {
                this.ninetyDaysSaleCount = ninetyDaysSaleCount;
            }

            public String getGradeIcon() {
                return gradeIcon;
            }

            public void setGradeIcon(String gradeIcon) {
                this.gradeIcon = gradeIcon;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public String getBizHourDesc() {
                return bizHourDesc;
            }

            public void setBizHourDesc(String bizHourDesc) {
                this.bizHourDesc = bizHourDesc;
            }

            public String getPricePerson() {
                return pricePerson;
            }

            public void setPricePerson(String pricePerson) {
                this.pricePerson = pricePerson;
            }

            public String getShopUuid() {
                return shopUuid;
            }

            public void setShopUuid(String shopUuid) {
                this.shopUuid = shopUuid;
            }

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            /**
             * Same pattern as getMustEat: property blackPearl, field isBlackPearl, null when
             * unset; Boolean.TRUE.equals(getBlackPearl()) yields false for null instead of
             * throwing.
             */
            public Boolean getBlackPearl() {
                return isBlackPearl;
            }

            public void setBlackPearl(Boolean blackPearl) {
                isBlackPearl = blackPearl;
            }
        }

        /**
         * Coupon data for one entry; the three link fields and the two dates are plain strings
         * with no format check, and validStartDate is never compared with validEndDate here.
         */
        public static class CouponInfoBean {

            private String appurl;
            private String commissionRatio;
            private String couponPageUrl;
            private String discountPrice;
            private String miniProgramUrl;
            private String priceLimit;
            /**
             * Text date; no parsing or time zone handling happens here.
             */
            private String validEndDate;
            private String validStartDate;
            /**
             * Nested list of coupon beans; like content, it is held by reference and may be null
             * or empty.
             */
            private List<MarketingCouponsBean> marketingCoupons;

            public String getAppurl() {
                return appurl;
            }

            public void setAppurl(String appurl) {
                this.appurl = appurl;
            }

            public String getCommissionRatio() {
                return commissionRatio;
            }

            public void setCommissionRatio(String commissionRatio) {
                this.commissionRatio = commissionRatio;
            }

            public String getCouponPageUrl() {
                return couponPageUrl;
            }

            public void setCouponPageUrl(String couponPageUrl) {
                this.couponPageUrl = couponPageUrl;
            }

            public String getMiniProgramUrl() {
                return miniProgramUrl;
            }

            public void setMiniProgramUrl(String miniProgramUrl) {
                this.miniProgramUrl = miniProgramUrl;
            }

            public String getDiscountPrice() {
                return discountPrice;
            }

            public void setDiscountPrice(String discountPrice) {
                this.discountPrice = discountPrice;
            }

            /**
             * Returns the stored list, not a copy.
             */
            public List<MarketingCouponsBean> getMarketingCoupons() {
                return marketingCoupons;
            }

            public void setMarketingCoupons(List<MarketingCouponsBean> marketingCoupons) {
                this.marketingCoupons = marketingCoupons;
            }

            public String getPriceLimit() {
                return priceLimit;
            }

            public void setPriceLimit(String priceLimit) {
                this.priceLimit = priceLimit;
            }

            public String getValidStartDate() {
                return validStartDate;
            }

            public void setValidStartDate(String validStartDate) {
                this.validStartDate = validStartDate;
            }

            public String getValidEndDate() {
                return validEndDate;
            }

            public void setValidEndDate(String validEndDate) {
                this.validEndDate = validEndDate;
            }

            /**
             * Each item repeats discountPrice and priceLimit under the same names as the enclosing
             * CouponInfoBean, but they are separate fields, so setting one never changes the
             * other.
             */
            public static class MarketingCouponsBean {

                private String discountPrice;
                private String marketingCouponName;
                private String priceLimit;

                public String getDiscountPrice() {
                    return discountPrice;
                }

                public void setDiscountPrice(String discountPrice) {
                    this.discountPrice = discountPrice;
                }

                public String getPriceLimit() {
                    return priceLimit;
                }

                public void setPriceLimit(String priceLimit) {
                    this.priceLimit = priceLimit;
                }

                public String getMarketingCouponName() {
                    return marketingCouponName;
                }

                public void setMarketingCouponName(String marketingCouponName) {
                    this.marketingCouponName = marketingCouponName;
                }
            }
        }

        /**
         * Detail data for one entry, four strings stored as given; positiveRatio and halfYearSale
         * are text, so numeric comparison needs parsing first.
         */
        public static class DealDetailBean {

            private String positiveRatio;
            private String menuType;
            private String halfYearSale;
            private String feedbackTag;

            public String getHalfYearSale() {
                return halfYearSale;
            }

            public void setHalfYearSale(String halfYearSale) {
                this.halfYearSale = halfYearSale;
            }

            public String getMenuType() {
                return menuType;
            }

            public void setMenuType(String menuType) {
                this.menuType = menuType;
            }

            public String getFeedbackTag() {
                return feedbackTag;
            }

            public void setFeedbackTag(String feedbackTag) {
                this.feedbackTag = feedbackTag;
            }

            public String getPositiveRatio() {
                return positiveRatio;
            }

            public void setPositiveRatio(String positiveRatio) {
                this.positiveRatio = positiveRatio;
            }
        }
    }
}
