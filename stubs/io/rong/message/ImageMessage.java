// Stand-in for the RongCloud IM SDK: image content, objectName RC:ImgMsg, JSON {"remoteUri","thumUri","extra"}.
// sendImageMessage uploads the local file and sets remoteUri (and thumUri when it was local) before sending.
package io.rong.message;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.ToStringSerializer;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag("RC:ImgMsg")
public class ImageMessage extends MessageContent {
    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private String extra;

    private ImageMessage(Uri thumUri, Uri localUri) {
        this.thumUri = thumUri;
        this.localUri = localUri;
    }

    /**
     * The SDK sends the thumbnail inline and stores it as a local file; here the thumbnail is only
     * a URI, and falls back to the full image's URI when none was sent.
     */
    public ImageMessage(byte[] data) {
        JSONObject object = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
        remoteUri = parse(object.getString("remoteUri"));
        thumUri = parse(object.getString("thumUri"));
        if (thumUri == null) {
            thumUri = remoteUri;
        }
        extra = object.getString("extra");
    }

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        return new ImageMessage(thumUri, localUri);
    }

    private static Uri parse(String s) {
        return s == null || s.isEmpty() ? null : Uri.parse(s);
    }

    @JSONField(serializeUsing = ToStringSerializer.class)
    public Uri getThumUri() {
        return thumUri;
    }

    public void setThumUri(Uri thumUri) {
        this.thumUri = thumUri;
    }

    @JSONField(serializeUsing = ToStringSerializer.class)
    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    @JSONField(serializeUsing = ToStringSerializer.class)
    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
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
        object.put("remoteUri", remoteUri == null ? null : remoteUri.toString());
        object.put("thumUri", thumUri == null ? null : thumUri.toString());
        object.put("extra", extra);
        return object.toJSONString().getBytes(StandardCharsets.UTF_8);
    }
}
