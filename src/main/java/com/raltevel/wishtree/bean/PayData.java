/*
 * Holds a payment order: an order number, an order string, an int type and a nested WechatPay.
 * WechatPay carries the app id, partner id, prepay id, nonce, timestamp and signature fields.
 */
package com.raltevel.wishtree.bean;

public class PayData
{
    public String orderNo;
    public String orderString;
    public int type;

    public WechatPay wechatPay;

    public static class WechatPay
    {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timestamp;
        public String sign;
    }
}
