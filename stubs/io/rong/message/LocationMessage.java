// Stand-in for the RongCloud IM SDK: location content, objectName RC:LBSMsg, passed through as its JSON text.
package io.rong.message;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:LBSMsg")
public class LocationMessage extends MessageContent {
    private final String json;

    /**
     * Lacks the SDK's latitude, longitude and place-name getters.
     */
    public LocationMessage(byte[] data) {
        json = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode() {
        return json.getBytes(StandardCharsets.UTF_8);
    }
}
