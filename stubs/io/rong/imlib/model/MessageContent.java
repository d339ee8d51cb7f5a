// Stand-in for the RongCloud IM SDK: base of message contents. A content type travels as the JSON text its
// encode() makes and is built back through its (byte[]) constructor; its objectName is its @MessageTag.
package io.rong.imlib.model;

import org.json.JSONObject;

/**
 * Not Parcelable here, unlike the SDK's MessageContent, and it carries no mentioned-user
 * information.
 */
public abstract class MessageContent {
    private UserInfo userInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public JSONObject getJSONUserInfo() {
        if (userInfo == null) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("id", userInfo.getUserId());
            object.put("name", userInfo.getName());
            object.put("portrait", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
            object.put("extra", userInfo.getExtra());
        } catch (Exception ignored) {
        }
        return object;
    }

    public abstract byte[] encode();
}
