/*
 * Parses a JSON check reply. It reads the success flag, and when that flag is true it copies isHas
 * and msg into a new CheckResult and appends it to results. An exception calls onFailure and is
 * rethrown as ServiceException; otherwise onSuccess runs even when success is false.
 */
package com.c35.mtd.oa.entity;

import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

import com.c35.mtd.oa.config.ServiceException;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.JsonWrapper;

public final class CheckResponse extends BaseResult {
	
	public CheckResult check = null;
	
	public ArrayList results = new ArrayList();
	
	public CheckResponse() {
		super();
	}

	public CheckResponse(RequestContext context) {
	   super(context);
	}
	
	@Override
	public void parse(InputStream in) {
		try {
			String content = CommonUtils.readStreamToString(in);
			JsonWrapper json = new JsonWrapper(content);
			success = json.getBoolean("success");
			//result
			JSONObject jResult=(new JSONObject(content)).getJSONObject("result");
			if(success) {
				check = new CheckResult();		
				check.setIsHas(jResult.getString("isHas"));
				check.setMsg(jResult.getString("msg"));
				results.add(check);
			}

			ResultCallback.onSuccess(this);
		} catch (Exception e) {
			e.printStackTrace();
			ResultCallback.onFailure(this);
			e.getMessage();
			throw new ServiceException(e.getMessage());
		}

	}

}
