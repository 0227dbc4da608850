/*
 * Stand-in for the push library's AppRegisterResponseProto (an outside library of the app's
 * maker that can't be had). Only the members PushListenerRunnable calls; the message travels as
 * UTF-8 JSON {"errorCode","errorMsg","ackUrl"}, the format the replacement push server in
 * stubs/server writes.
 */
package com.c35.ippush.clients.response.protobuf;

import org.json.JSONObject;

public final class AppRegisterResponseProto {

    public static final class MsgAppRegisterResponse {
        private final JSONObject json;

        private MsgAppRegisterResponse(JSONObject json) {
            this.json = json;
        }

        public static MsgAppRegisterResponse parseFrom(byte[] data) throws Exception {
            return new MsgAppRegisterResponse(new JSONObject(new String(data, "UTF-8")));
        }

        public int getErrorCode() {
            return json.optInt("errorCode");
        }

        public String getErrorMsg() {
            return json.optString("errorMsg");
        }

        public String getAckUrl() {
            return json.optString("ackUrl");
        }
    }
}
