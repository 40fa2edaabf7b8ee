/*
 * Receives the PayResponse that payByAlipay builds, called on its worker thread.
 */
package com.lorlenex.seedmall.pay.result;

import com.lorlenex.seedmall.pay.PayResponse;

public interface PayCallback {

    public void onPayResult(PayResponse response);

}
