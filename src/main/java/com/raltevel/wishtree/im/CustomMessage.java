/*
 * Encodes the app's own message content as UTF-8 JSON and decodes it the same way, with the
 * payload under a "content" key. The byte[] constructor decodes what encode produces. Readers then
 * switch on content.type and parse content.data as the type requires.
 */
package com.raltevel.wishtree.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The app's own IM message ("app:custom"), sent by the server: friend requests, group notices,
 * system messages and wish-tree signals. Its wire form is {"content":{"type","data","targetId"}}.
 */
@MessageTag("app:custom")
public class CustomMessage extends MessageContent {
    /**
     * A fixed charset, so encode and decode agree whatever the device's default charset is.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public Content content = new Content();

    /**
     * Reads the encoded form back. Unreadable data leaves an empty content (type 0).
     */
    public CustomMessage(byte[] data) {
        try {
            // A missing "content" key yields null, and then the default empty Content stays.
            // Malformed JSON throws and is caught below with the same result.
            Content parsed = JSON.parseObject(new String(data, UTF_8)).getObject("content", Content.class);
            if (parsed != null) {
                content = parsed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject root = new JSONObject();
        // fastjson writes Content's public fields, type, data and targetId, as the object under
        // "content".
        root.put("content", content);
        return root.toJSONString().getBytes(UTF_8);
    }

    /**
     * type says what the message is (e.g. 1104 friend request, 1105-1110 group notices); data is
     * plain text or a JSON text; targetId is the group or user it concerns.
     */
    public static class Content {
        public int type;
        public String data;
        public String targetId;

        @Override
        public String toString() {
            // Gives the JSON form, for logs.
            return JSON.toJSONString(this);
        }
    }
}
