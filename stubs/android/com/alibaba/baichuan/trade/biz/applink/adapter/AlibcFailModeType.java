// Stand-in for Alibaba Baichuan (not served here): what to do when the Taobao app cannot open.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpBROWER
}
