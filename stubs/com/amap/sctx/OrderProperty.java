/* Stand-in for the driver-route SDK's order description: the order id and the SDK order type
   (0: one passenger, pickup and end given with the order; other values: routed by way points). */
package com.amap.sctx;

public class OrderProperty {
    private final int orderType;
    private final String orderId;

    public OrderProperty(int orderType, String orderId) {
        this.orderType = orderType;
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }
}
