// Stand-in for the RongCloud IM SDK: file content, objectName RC:FileMsg, passed through as its JSON text.
package io.rong.message;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Lacks the SDK's name, size and file-URL getters.
 */
@MessageTag("RC:FileMsg")
public class FileMessage extends MessageContent {
    private final String json;

    public FileMessage(byte[] data) {
        json = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode() {
        return json.getBytes(StandardCharsets.UTF_8);
    }
}
