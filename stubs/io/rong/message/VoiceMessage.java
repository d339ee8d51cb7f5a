// Stand-in for the RongCloud IM SDK: (low-quality) voice content, objectName RC:VcMsg, JSON {"uri","duration"}.
package io.rong.message;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:VcMsg")
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;

    private VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public VoiceMessage(byte[] data) {
        JSONObject object = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        String s = object.getString("uri");
        uri = s == null || s.isEmpty() ? null : Uri.parse(s);
        duration = object.getIntValue("duration");
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    @JSONField(serializeUsing = ToStringSerializer.class)
    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        // The SDK's VoiceMessage sends the audio itself, Base64-encoded under content; this stub
        // sends only the local Uri string under uri.
        object.put("uri", uri == null ? null : uri.toString());
        object.put("duration", duration);
        return object.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
