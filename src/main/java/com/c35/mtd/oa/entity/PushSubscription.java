package com.c35.mtd.oa.entity;

/**
 * 
 * @desc PushSubscription
 */
public final class PushSubscription {

    /**
     * packageName can be set but has no getter; toString is the only place it is read.
     */
    private String packageName;
    
    private String subscriber;
    
    private String subscriberPass;
    
    /**
     * Stays zero until setDefaultMsgType() sets it to 1.
     */
    private int msgType;
    
    /**
     * @return the subscriber
     */
    public final String getSubscriber() {
        return subscriber;
    }
    /**
     * @param packageName the packageName to set
     */
    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    
    /**
     * @return the subscriberPass
     */
    public final String getSubscriberPass() {
        return subscriberPass;
    }

    /**
     * @param subscriber the subscriber to set
     */
    public final void setSubscriber(String subscriber) {
        this.subscriber = subscriber;
    }
    
    /**
     * sets msgType to 1
     */
    public final void setDefaultMsgType() {
        this.msgType = 1;
    }
    /**
     * @param subscriberPass the subscriberPass to set
     */
    public final void setSubscriberPass(String subscriberPass) {
        this.subscriberPass = subscriberPass;
    }
    
    @Override
    public final String toString() {
        // Null fields print as "null". For example, with only subscriber "u" set:
        // "packageName:null_subscriber:u_subscriberPass:null_msgType:0".
        return "packageName:"+packageName+"_subscriber:"+subscriber+"_subscriberPass:"+subscriberPass+"_msgType:"+msgType ;
    }
}
