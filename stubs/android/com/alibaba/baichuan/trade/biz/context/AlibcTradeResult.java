// Stand-in for Alibaba Baichuan (not served here): a trade result.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
