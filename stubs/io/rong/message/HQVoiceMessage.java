// Stand-in for the RongCloud IM SDK: voice clip content, objectName RC:HQVCMsg, JSON {"remoteUrl","duration","extra"}.
// sendMediaMessage uploads the local file and sets the media URL before sending. A decoded clip also gets the
// media URL as its local path (the SDK would have downloaded it), so the sender's own clips play after a new login.
package io.rong.message;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:HQVCMsg")
public class HQVoiceMessage extends MessageContent {
    private Uri localPath;
    private Uri mediaUrl;
    private int duration;
    private String extra;

    private HQVoiceMessage(Uri localPath, int duration) {
        this.localPath = localPath;
        this.duration = duration;
    }

    public HQVoiceMessage(byte[] data) {
        JSONObject object = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        String url = object.getString("remoteUrl");
        mediaUrl = url == null || url.isEmpty() ? null : Uri.parse(url);
        localPath = mediaUrl;
        duration = object.getIntValue("duration");
        extra = object.getString("extra");
    }

    public static HQVoiceMessage obtain(Uri localPath, int duration) {
        return new HQVoiceMessage(localPath, duration);
    }

    @JSONField(serializeUsing = ToStringSerializer.class)
    public Uri getLocalPath() {
        return localPath;
    }

    @JSONField(serializeUsing = ToStringSerializer.class)
    public Uri getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(Uri mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        object.put("remoteUrl", mediaUrl == null ? null : mediaUrl.toString());
        object.put("duration", duration);
        object.put("extra", extra);
        return object.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
