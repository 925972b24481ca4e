package com.telvinor.hb.base;

/** 点击事件 */
public class ClickEvent {
}
