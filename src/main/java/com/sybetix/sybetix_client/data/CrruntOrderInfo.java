/*
 * Holds the current order's fields as plain strings. They are filled only through setters, since
 * there is no JSON constructor. Serializable lets the whole object be passed between screens in an
 * Intent extra.
 */
package com.sybetix.sybetix_client.data;

import java.io.Serializable;

/*
 * the user's current order, built by OrderFragment from /order/user_order
 */
public class CrruntOrderInfo implements Serializable {

    /**
     * Every field is null until its setter is called.
     */
    String orderId;
    String shopId;
    String barberId;
    String shop_name;
    String haircut_time;
    String order_status;
    String com_pay_money;
    String user_pay_money;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * shopId, shop_name and com_pay_money have setters but no getters here, so outside code can
     * only read them from within the same package.
     */
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getBarberId() {
        return barberId;
    }

    public void setBarberId(String barberId) {
        this.barberId = barberId;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getHaircut_time() {
        return haircut_time;
    }

    public void setHaircut_time(String haircut_time) {
        this.haircut_time = haircut_time;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setCom_pay_money(String com_pay_money) {
        this.com_pay_money = com_pay_money;
    }

    public String getUser_pay_money() {
        return user_pay_money;
    }

    public void setUser_pay_money(String user_pay_money) {
        this.user_pay_money = user_pay_money;
    }
}
