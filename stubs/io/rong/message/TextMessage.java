// Stand-in for the RongCloud IM SDK: text content, objectName RC:TxtMsg, JSON {"content","extra"}.
package io.rong.message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:TxtMsg")
public class TextMessage extends MessageContent {
    private String content;
    private String extra;

    public TextMessage(String content) {
        this.content = content;
    }

    public TextMessage(byte[] data) {
        JSONObject object = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        content = object.getString("content");
        extra = object.getString("extra");
    }

    public static TextMessage obtain(String content) {
        return new TextMessage(content);
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Writes only content and extra; the SDK's TextMessage also writes the sender's user info and
     * mention info when they are set.
     */
    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        object.put("content", content);
        object.put("extra", extra);
        return object.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
