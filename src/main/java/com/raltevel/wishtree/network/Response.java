/*
 * Models the JSON envelope every ApiService call returns, mapping code, msg and data; data's type
 * comes from the service method, and code 200 means success.
 */
package com.raltevel.wishtree.network;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 类描述： 网络接口的返回数据model
 */
public class Response<T> {

    @JSONField(name = "code")
    public int code;

    @JSONField(name = "msg")
    public String message;

    @JSONField(name = "data")
    public T data;

    public boolean isSuccess() {
        return code == 200;
    }

    @Override
    public String toString() {
        return "Response{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
