package com.am.shitan.entity;

/**
 * EventBus event: the WeChat app reported back on a payment, so the wallet checks the order on the
 * server.
 */
public class WeChatPayResult {
}
