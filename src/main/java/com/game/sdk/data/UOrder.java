/*
 * A mutable pay order that the game fills through its setters. UserApi.pay sends toJSON's output,
 * and XPlatform hands the same object back to the pay listener.
 */
package com.game.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A pay order. The price is in fen (yuan x 100).
 */
public class UOrder {

    /**
     * Stored as given, with no conversion: a 6-yuan product needs setPrice(600). Left unset, it is
     * 0.
     */
    private int price;
    private String productID;
    private String productName;
    private String productDesc;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String vip;
    private String extra;
    private String currency;
    private String cpOrderID;
    private String payNotifyUrl;

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCpOrderID(String cpOrderID) {
        this.cpOrderID = cpOrderID;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * The fields as UserApi sends them.
     */
    public JSONObject toJSON() throws JSONException {
        // Android's JSONObject.put drops a key whose value is null, so string fields never set are
        // left out of the body. price is always sent, as 0 when unset.
        return new JSONObject().put("price", price).put("productID", productID).put("productName", productName)
                .put("productDesc", productDesc).put("roleID", roleID).put("roleName", roleName)
                .put("roleLevel", roleLevel).put("serverID", serverID).put("serverName", serverName)
                .put("vip", vip).put("extra", extra).put("currency", currency).put("cpOrderID", cpOrderID)
                .put("payNotifyUrl", payNotifyUrl);
    }
}
