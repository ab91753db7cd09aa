/*
 * Adds a single int oneselfId, defaulting to 0, to the common request fields.
 */
package com.qualenia.shuila.bean.websocket.request;

public class ReqDefaultPeopleChatBean extends ReqBaseMessageBean {
    int oneselfId;

    public int getOneselfId() {
        return oneselfId;
    }

    public void setOneselfId(int oneselfId) {
        this.oneselfId = oneselfId;
    }
}
