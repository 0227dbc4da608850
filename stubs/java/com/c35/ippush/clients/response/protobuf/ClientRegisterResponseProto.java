/*
 * Stand-in for the push library's ClientRegisterResponseProto (an outside library of the
 * app's maker that can't be had). Only the members PushListenerRunnable calls; the message
 * travels as UTF-8 JSON {"errorCode","errorMsg","msgId","ecpKey","sessionId"}, the format the
 * replacement push server in stubs/server writes.
 */
package com.c35.ippush.clients.response.protobuf;

import org.json.JSONObject;

public final class ClientRegisterResponseProto {

    public static final class MsgClientRegisterResponse {
        private final JSONObject json;

        private MsgClientRegisterResponse(JSONObject json) {
            this.json = json;
        }

        public static MsgClientRegisterResponse parseFrom(byte[] data) throws Exception {
            return new MsgClientRegisterResponse(new JSONObject(new String(data, "UTF-8")));
        }

        public int getErrorCode() {
            return json.optInt("errorCode");
        }

        public String getErrorMsg() {
            return json.optString("errorMsg");
        }

        public String getMsgId() {
            return json.optString("msgId");
        }

        public String getEcpKey() {
            return json.optString("ecpKey");
        }

        public String getSessionId() {
            return json.optString("sessionId");
        }
    }
}
