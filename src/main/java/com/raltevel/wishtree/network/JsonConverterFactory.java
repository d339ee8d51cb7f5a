/*
 * Plugs fastjson into Retrofit: each request body is written as UTF-8 JSON, and each response body
 * is parsed into the method's declared return type, such as Response<List<User>>. Neither factory
 * method looks at the type or annotations before returning a converter, so this factory handles
 * every body Retrofit asks about.
 */
package com.raltevel.wishtree.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import com.raltevel.wishtree.media.AppUtils;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory {
    public static JsonConverterFactory create() {
        return new JsonConverterFactory();
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return new RequestBodyConverter<>();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        return new ResponseBodyConverter<>(type);
    }

    final class ResponseBodyConverter<T> implements Converter {
        /**
         * Holds the full generic type from the service method, so fastjson can fill nested data
         * such as List<Address> with real objects rather than plain maps.
         */
        Type type = null;

        @Override
        public Object convert(Object value) throws IOException {
            return parseResponse((ResponseBody) value);
        }

        ResponseBodyConverter(Type type) {
            this.type = type;
        }

        /**
         * Returns null instead of throwing when reading or parsing fails. The body is closed in
         * every case. If body.string() itself throws, json is still null and the log shows
         * data=null.
         */
        public T parseResponse(ResponseBody body) throws IOException {
            String json = null;
            try {
                json = body.string();
                AppUtils.logMessage(json);
                // An empty Feature array leaves fastjson on its default parser features.
                return JSON.parseObject(json, this.type, new Feature[0]);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.logMessage("数据转换失败，data=" + json);
                return null;
            } finally {
                body.close();
            }
        }
    }

    final class RequestBodyConverter<T> implements Converter {
        MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

        @Override
        public Object convert(Object value) throws IOException {
            // The converter is raw, so value arrives as Object and is cast to T unchecked.
            return toRequestBody((T) value);
        }

        public RequestBody toRequestBody(T value) throws IOException {
            // getBytes() without a charset uses the platform default, which on Android is UTF-8
            // and matches MEDIA_TYPE.
            return RequestBody.create(MEDIA_TYPE, JSON.toJSONString(value).getBytes());
        }
    }
}
