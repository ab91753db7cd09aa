/*
 * Single callback that receives an SMSBean result from a request.
 */
package com.qualenia.shuila.base;

import com.qualenia.shuila.bean.net.SMSBean;

public interface SmsListener {
    void onSmsResult(SMSBean result);
}
