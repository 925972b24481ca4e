// Stand-in for Alibaba Baichuan (not served here): page open types.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
