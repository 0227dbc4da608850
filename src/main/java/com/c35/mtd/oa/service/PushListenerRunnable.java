/*
 * Runs the PushClient thread. Each pass stamps lastActiveTime and moves the stored state on one
 * step at a time under a partial wake lock: client registration, then app registration, then a
 * long poll. Each step checks running and the state again, so a new client can go from none to
 * polling in one pass. Requests are published in currentRequest so stop or retry can abort them,
 * and the wake lock is released around each blocking request.
 */
package com.c35.mtd.oa.service;

import android.content.Context;
import android.os.PowerManager;
import android.util.Base64;

import com.c35.ippush.clients.response.protobuf.ClientRegisterResponseProto;
import com.c35.mtd.oa.config.ServerApi;
import com.c35.mtd.oa.util.DesCipher;
import com.c35.mtd.oa.util.PrefsUtil;
import com.c35.mtd.oa.util.PushRequestParams;

import java.util.List;

final class PushListenerRunnable implements Runnable {

	final PushClient pushClient;
	
	
	PushListenerRunnable(PushClient pushClient){
		this.pushClient = pushClient;
	}

	@SuppressWarnings("null")
	public final void run() {
		while (this.pushClient.running.get()) {
			long threadStart = System.currentTimeMillis();
			synchronized (this.pushClient) {
				// Written under the client's lock because isHeartbeatDue reads it synchronized.
				this.pushClient.lastActiveTime = threadStart;
			}
			PowerManager.WakeLock wakeLock = null;
			int i = 0;
			try {
				PowerManager pm = (PowerManager) this.pushClient.context
						.getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
						"PUSH_LISTEN_WAKELOCK");
				// Non-counted, so a single release undoes any number of earlier acquires.
				wakeLock.setReferenceCounted(false);
				try {
					
					wakeLock.acquire();
					
					// 客户端注册
					if (this.pushClient.running.get()
							&& PrefsUtil.getInt2(PushClient.STATUS_KEY,
									PushClient.STATE_NONE) == PushClient.STATE_NONE) {
						
						List clientRegParams = PushRequestParams
								.buildClientRegParams();
						
						final HttpPushClient clientRegistService = new HttpPushClient(
								ServerApi.getServerUrl(this.pushClient.context) + "ippush/ClientService",
								clientRegParams, 10000);
						
						synchronized (this.pushClient) {
							this.pushClient.currentRequest = clientRegistService;
						}
						wakeLock.release();
						
						String clientRegMessage = clientRegistService.execute();
						
						wakeLock.acquire();
						synchronized (this.pushClient) {
							this.pushClient.currentRequest = null;
						}
						// This reply is Base64 only. The ecpKey it carries is stored and used to
						// decrypt the app-registration and poll replies.
						if (clientRegMessage != null) {
							byte[] data = Base64.decode(clientRegMessage, Base64.NO_WRAP);
							try {
								ClientRegisterResponseProto.MsgClientRegisterResponse clientRegResponse = ClientRegisterResponseProto.MsgClientRegisterResponse
										.parseFrom(data);
								
								String errorMsg = clientRegResponse.getErrorMsg();
								
								// Only code 100 saves msgId, key and session id and moves to
								// client-registered. Other codes or a parse error leave the state
								// at none for the next pass.
								if (clientRegResponse.getErrorCode() == 100) {
									PrefsUtil.putString2("msgId", clientRegResponse.getMsgId());
									PrefsUtil.putString2("sp_ecpKey", clientRegResponse.getEcpKey());
									PrefsUtil.putString2("PUSH_SESSIONID", clientRegResponse.getSessionId());
									PrefsUtil.putInt2(PushClient.STATUS_KEY,
											PushClient.STATE_CLIENT_REGISTERED);
								}
							} catch (Exception localException) {
							}
						}
					}
					
					// 应用注册
					if (this.pushClient.running.get()
							&& PrefsUtil.getInt2(PushClient.STATUS_KEY,
									PushClient.STATE_NONE) == PushClient.STATE_CLIENT_REGISTERED) {
						
						List clientMessageParams = PushRequestParams
								.buildAppRegParams(this.pushClient.userInfo);
						
						final HttpPushClient appRegistService = new HttpPushClient(
								ServerApi.getServerUrl(this.pushClient.context) + "ippush/AppService",
								clientMessageParams, 10000);
						
						synchronized (this.pushClient) {
							this.pushClient.currentRequest = appRegistService;
						}
						wakeLock.release();
						
						String appRegMessage = appRegistService.execute();
						
						wakeLock.acquire();
						synchronized (this.pushClient) {
							this.pushClient.currentRequest = null;
						}
						if (appRegMessage != null) {
							try {
								com.c35.ippush.clients.response.protobuf.AppRegisterResponseProto.MsgAppRegisterResponse localMsgAppRegisterResponse = null;
								try {
									localMsgAppRegisterResponse = com.c35.ippush.clients.response.protobuf.AppRegisterResponseProto.MsgAppRegisterResponse
											.parseFrom(Base64
													.decode(new DesCipher(
															PrefsUtil
																	.getString2(
																			"sp_ecpKey",
																			"0"))
															.decrypt(appRegMessage),
															Base64.NO_WRAP));
								} catch (Exception parseException) {
									// A decrypt or parse failure forces client registration again.
									PrefsUtil.putInt2(PushClient.STATUS_KEY, PushClient.STATE_NONE);
								}
								
								if (localMsgAppRegisterResponse != null) {
									String errorMsg = localMsgAppRegisterResponse
											.getErrorMsg();
									
									int errorCode = Integer
											.valueOf(localMsgAppRegisterResponse
													.getErrorCode());
									
									// Code 100 stores the ack URL and enables polling. Code 900
									// keeps the client-registered state, so app registration runs
									// again next pass; any other code resets to none.
									if (errorCode == 100) {
										PrefsUtil
												.putString2(
														"ackServiceURI",
														localMsgAppRegisterResponse
																.getAckUrl());
										PrefsUtil.putInt2(
												PushClient.STATUS_KEY,
												PushClient.STATE_APP_REGISTERED);
									} else if (errorCode != 900)
										PrefsUtil.putInt2(PushClient.STATUS_KEY, PushClient.STATE_NONE);
								}
							} catch (Exception localException) {
							}
						}
					}
					if ((this.pushClient.running.get())
							&& (PrefsUtil.getInt2(PushClient.STATUS_KEY,
									PushClient.STATE_NONE) == PushClient.STATE_APP_REGISTERED)) {
						// i holds the server's message count and stays 0 when polling was skipped.
						i = this.pushClient.pollMessages(wakeLock);
					}
					try {
						wakeLock.release();
					} catch (Exception releaseException) {
					}
				} catch (Throwable t) {
					try {
						wakeLock.release();
					} catch (Exception releaseException) {
					}
					throw t;
				}
			} catch (Exception localException) {
			}
			// A failed round, like one that brought no messages, waits out the rest of its minute.
			long end = threadStart + 60000L
					- System.currentTimeMillis();
			// For example, a pass that begins at t and ends at t + 15 s with no messages sleeps 45
			// s. A pass longer than a minute, or one with messages, loops at once, and an
			// interrupt from stop or retry ends the sleep early.
			if ((this.pushClient.running.get())
					&& (i == 0) && (end > 0L)) {
				try {
					Thread.sleep(end);
				} catch (InterruptedException localInterruptedException) {
				}
			}
		}

	}
}
