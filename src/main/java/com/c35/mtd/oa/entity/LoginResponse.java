/*
 * Parses the JSON login reply. Success comes from the "sucess" text; on success userName, realName
 * and pushStatus are read, otherwise the error code, and these set the inherited code and message.
 * A failed read or parse calls onFailure and throws ServiceException with a fixed login-failed
 * message.
 */
package com.c35.mtd.oa.entity;

import java.io.InputStream;

import com.c35.mtd.oa.config.ServiceException;
import com.c35.mtd.oa.util.CommonUtils;
import com.c35.mtd.oa.util.JsonWrapper;

/**
 * 
 * @desc 登录接口返回结果
 */
public final class LoginResponse extends BaseResult {
    
    public String userName;
    public String realName;

    public LoginResponse(RequestContext requestContext) {
        super(requestContext);
    }

    public final String getUserName() {
        return userName;
    }

    @Override
    public void parse(InputStream in) {
        String content;
        try {
            content = CommonUtils.readStreamToString(in);
            JsonWrapper json = new JsonWrapper(content);
            // Boolean.parseBoolean gives true only for "true" in any letter case; a missing or
            // other value counts as failure.
            success = Boolean.parseBoolean(json.getString("sucess"));
            JsonWrapper result = json.getJsonObject("result");
			if (success) {
                userName = result.getString("userName");
                realName = result.getString("realName");
                
                // An empty pushStatus leaves code unchanged; non-numeric text throws
                // NumberFormatException and ends in the catch below.
                if(!"".equals(result.getString("pushStatus"))){
                    code = Integer.valueOf(result.getString("pushStatus"));
                }
                message = "操作成功";

			} else {
				if(!"".equals(result.getString("code"))){
                    code = Integer.valueOf(result.getString("code"));
                }
				message = "操作失败";
			}
            ResultCallback.onSuccess(this);
        } catch (Exception e) {
            ResultCallback.onFailure(this);
            throw new ServiceException("登录失败");
        }

    }

}
