/*
 * Keeps one long-poll push connection per subscription. The constructor starts a
 * PushListenerRunnable thread at once; that thread registers and then calls pollMessages.
 * pollMessages posts a keep-alive request, decrypts and parses the reply, and broadcasts each
 * message with a known prefix. stop and retry run on other threads and reach the blocked request
 * through currentRequest, guarded by this object's lock. The listener stamps lastActiveTime on
 * each round, and isExpired and isHeartbeatDue read it.
 */
package com.c35.mtd.oa.service;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Base64;

import com.c35.ippush.clients.response.protobuf.ClientMessagesResponseProto;
import com.c35.mtd.oa.OAApp;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.util.DesCipher;
import com.c35.mtd.oa.util.PrefsUtil;
import com.c35.mtd.oa.util.PushRequestParams;
import com.c35.mtd.oa.entity.PushSubscription;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushClient {
	private static final String LOG_TAG = "push" + PushClient.class.getSimpleName();
	/**
	 * A preference key that holds one of the three states below. Parse failures and error replies
	 * reset it to STATE_NONE, so the listener registers again.
	 */
	static String STATUS_KEY = "SP_PUSH_STATUS";
	static int STATE_NONE = 0;
	// 客户端注册成功
	static int STATE_CLIENT_REGISTERED = 1;
	// 应用注册成功
	static int STATE_APP_REGISTERED = 2;
	

	/** 监听线程是否继续运行 */
	final AtomicBoolean running;
	final Context context;
	/**
	 * Non-null only while a request runs, so stop and retry can abort it.
	 */
	HttpPushClient currentRequest;
	private final Thread thread;
	long lastActiveTime;
	PushSubscription userInfo;

	
	public PushClient(Context context, PushSubscription info) {
		this.running = new AtomicBoolean(true);
		this.currentRequest = null;
		this.context = context;
		this.lastActiveTime = System.currentTimeMillis();
		this.userInfo = info;
		this.thread = new Thread(new PushListenerRunnable(this));
		this.thread.start();
	}

	/**
	 * 监听服务器消息，广播推送内容，返回消息数
	 * 
	 * @param wakeLock
	 * @return
	 */
	final int pollMessages(PowerManager.WakeLock wakeLock) {
		int result = 0;
		List params = PushRequestParams.buildKeepAliveParams();
		
		final HttpPushClient httpPushClient = new HttpPushClient(
				ServerApi.getServerUrl(context) + "ippush/ListenMessage", params, 270000);
		
		synchronized (this) {
			this.currentRequest = httpPushClient;
		}
		
		// The wake lock is dropped for the blocking poll of up to 270 seconds, so the CPU may
		// sleep, and is taken back before parsing.
		wakeLock.release();
		
		// 接收加密的响应字符串
		String xml = httpPushClient.execute();
		
		wakeLock.acquire();
		synchronized (this) {
			this.currentRequest = null;
		}
		
		// 解析
		if (xml == null) {
			return  0;
		}else {
			
			try {
				ClientMessagesResponseProto.MsgClientMessagesResponse localMsgClientMessagesResponse;
				try {
					localMsgClientMessagesResponse = ClientMessagesResponseProto.MsgClientMessagesResponse
							.parseFrom(Base64.decode(new DesCipher(PrefsUtil.getString2("sp_ecpKey", "0")).decrypt(xml),
									Base64.NO_WRAP));
				} catch (Exception parseException) {
					PrefsUtil.putInt2(STATUS_KEY, STATE_NONE);
					return 0;
				}
				
				String errorMsg = localMsgClientMessagesResponse.getErrorMsg();
				int errorCode = localMsgClientMessagesResponse.getErrorCode();
				int i = localMsgClientMessagesResponse.getMessagesCount();
				String msgId = localMsgClientMessagesResponse.getMsgId();
				List localList = localMsgClientMessagesResponse.getMessagesList();
				if (errorCode != 100) {
					PrefsUtil.putInt2(STATUS_KEY, STATE_NONE);
					return 0;
				}
				// Returns the server's message count, not the number broadcast. For example, 3
				// messages with one matching prefix still return 3, and any non-zero value makes
				// the listener skip its wait.
				if (localList == null)
					return i;
				result = i;
				
				for (int j = 0;; ++j) {
					if (j >= localList.size())
						return i;
					String content = ((ClientMessagesResponseProto.MsgClientMessage) localList
							.get(j)).getContent();
					String[] pushMsgs = { "{o!@a#", "#@!{oapushopen}!@#",
							"#@!{oapushclose}!@#", "#@!{OAPUSH}!@#" };
					
					// Content that starts with none of the four prefixes is skipped without a
					// broadcast.
					if (!content.startsWith(pushMsgs[1])
							&& !content.startsWith(pushMsgs[2])
							&& !content.startsWith(pushMsgs[0])
							&& !content.startsWith(pushMsgs[3]))
						continue;
					
					Intent message = new Intent();
					message.setAction("com.c35.mtd.oa.pushsmsbroadcast");
					message.putExtra("SmsData", content);
					// Each matching content goes out in the SmsData extra of a
					// com.c35.mtd.oa.pushsmsbroadcast broadcast.
					OAApp.appContext.sendBroadcast(message);
				}
			} catch (Exception localException) {
				
			}
		
		}
		
		return result;
	}

	/**
	 * 停止向服务器请求
	 */
	public final void stop() {
		// Clearing the flag ends the listener loop after its current round. The interrupt cuts
		// short its sleep, and abort ends a blocked request.
		this.running.set(false);
		this.thread.interrupt();
		synchronized (this) {
			if (this.currentRequest != null)
				this.currentRequest.abort();
		}
	}

	/**
	 * 唤醒监听线程并中断当前请求，立即重试
	 */
	public final void retry() {
		PowerManager pm = (PowerManager) this.context
				.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RETRY_WAKELOCK");
		wakeLock.setReferenceCounted(false);
		// A non-counted lock with a one-second timeout keeps the CPU running while the interrupt
		// and abort take effect, then frees itself.
		wakeLock.acquire(1000L);
		this.thread.interrupt();
		synchronized (this) {
			if (this.currentRequest != null)
				this.currentRequest.abort();
		}
	}

	/**
	 * 上次通信时间是否超过810s
	 */
	public final boolean isExpired() {
		// 810 s is three 270-second poll periods; a stamp at time t counts as expired after t +
		// 810 s.
		return System.currentTimeMillis() > this.lastActiveTime + 810000L;
	}

	/**
	 * 上次通信时间是否超过270s
	 */
	public final synchronized boolean isHeartbeatDue() {
		return System.currentTimeMillis() > this.lastActiveTime + 270000L;
	}
}
