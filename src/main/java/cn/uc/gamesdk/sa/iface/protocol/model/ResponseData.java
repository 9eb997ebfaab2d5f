/*
 * Base class for parsed server responses. ParseFrom reads a code and a message from the "state"
 * object, and success means the code equals 1. The TYPE constants number the kinds of response.
 */
package cn.uc.gamesdk.sa.iface.protocol.model;

import org.json.JSONObject;

public abstract class ResponseData {
    public static final int TYPE_CHANNEL_CHECK     = 1;
    public static final int TYPE_UPLOAD_LOG        = 2;    
    public static final int TYPE_UPGRADE_CHECK     = 3;
    public static final int TYPE_CONFIG_CHECK      = 4;
    public static final int TYPE_MSG_LIST          = 5;
    public static final int TYPE_RES_UPGRADE_CHECK = 6;    
    
    /**
     * 失败
     */
    public int mCode = 0;
    public String mMsg;
    
    /**
     * Returns false and leaves mCode and mMsg unchanged when "state" is absent; a missing code
     * reads as 0, so success() is false.
     */
    public boolean parseFrom(JSONObject json) {    	
        JSONObject jstate = json.optJSONObject("state");
        if (jstate == null) return false;
        mCode = jstate.optInt("code");
        mMsg = jstate.optString("msg");       
        return true;
    }
    public boolean success() {
        return this.mCode == 1;
    }

    public String message() {
        return this.mMsg;
    }
}
