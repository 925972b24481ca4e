package com.telvinor.hb;

public class Constants {
    /** 精选 母婴 百货 美食 女装 美妆 鞋包 男装 数码 (淘宝/京东) */
    public static final String[] tabTypeTBorJD = {"", "1", "8", "2", "3", "4", "7", "5", "9"};
    /** 同一顺序的拼多多分类 */
    public static final String[] tabTypePDD = {"", "4", "15", "1", "14", "16", "1281", "743", "18"};
    /** 微信支付 appid，下单时由服务器返回 */
    public static String WEIXIN_PAY_KEY = "";
}
