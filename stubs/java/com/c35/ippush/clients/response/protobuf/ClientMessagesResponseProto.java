/*
 * Stand-in for the push library's ClientMessagesResponseProto (an outside library of the app's
 * maker that can't be had). Only the members PushClient calls; the message travels as UTF-8
 * JSON {"errorCode","errorMsg","msgId","messages":[{"content"}]}, the format the replacement
 * push server in stubs/server writes.
 */
package com.c35.ippush.clients.response.protobuf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClientMessagesResponseProto {

    public static final class MsgClientMessagesResponse {
        private final JSONObject json;
        private final List messages = new ArrayList();

        private MsgClientMessagesResponse(JSONObject json) {
            this.json = json;
            JSONArray array = json.optJSONArray("messages");
            for (int i = 0; array != null && i < array.length(); i++) {
                messages.add(new MsgClientMessage(array.optJSONObject(i)));
            }
        }

        public static MsgClientMessagesResponse parseFrom(byte[] data) throws Exception {
            return new MsgClientMessagesResponse(new JSONObject(new String(data, "UTF-8")));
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

        public int getMessagesCount() {
            return messages.size();
        }

        public List getMessagesList() {
            return messages;
        }
    }

    public static final class MsgClientMessage {
        private final JSONObject json;

        MsgClientMessage(JSONObject json) {
            this.json = json;
        }

        public String getContent() {
            return json.optString("content");
        }
    }
}
