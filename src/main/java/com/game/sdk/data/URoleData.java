/*
 * A mutable bean of role data that the game fills through its setters. UserApi.submitRoleData
 * sends the output of toJSON.
 */
package com.game.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Role data sent to the server. type: 1 create role, 2 enter game, 3 level up, 4 exit.
 */
public class URoleData {

    private int type;
    private String roleID;
    private String roleName;
    private String serverID;
    private String serverName;
    private String roleLevel;
    private String vip;
    /**
     * A long that defaults to 0 when never set; it is sent as-is, with no unit applied here.
     */
    private long createTime;
    private long lastLevelUpTime;

    public void setType(int type) {
        this.type = type;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLastLevelUpTime(long lastLevelUpTime) {
        this.lastLevelUpTime = lastLevelUpTime;
    }

    /**
     * The fields as UserApi sends them.
     */
    public JSONObject toJSON() throws JSONException {
        // Android's JSONObject.put drops a key whose value is null, so unset string fields are
        // left out. type and the two times are always sent, as 0 when unset.
        return new JSONObject().put("type", type).put("roleID", roleID).put("roleName", roleName)
                .put("serverID", serverID).put("serverName", serverName).put("roleLevel", roleLevel)
                .put("vip", vip).put("createTime", createTime).put("lastLevelUpTime", lastLevelUpTime);
    }
}
