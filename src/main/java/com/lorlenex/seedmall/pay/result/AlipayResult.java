/*
 * Wraps the map returned by Alipay's payV2, reading memo and resultStatus from it by key and
 * serializing the whole map to JSON with Gson.
 */
package com.lorlenex.seedmall.pay.result;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class AlipayResult {

    private static final Map<String, String> RESULT_MESSAGES = new HashMap<>();
    String memo = null;
    String resultStatus = null;
    String resultJson = null;
    boolean success = false;

    static{

        RESULT_MESSAGES.put("9000","操作成功");
        RESULT_MESSAGES.put("4000","系统异常");
        RESULT_MESSAGES.put("4001","数据格式不正确");
        RESULT_MESSAGES.put("4003","该用户绑定的支付宝账户被冻结或不允许支付");
        RESULT_MESSAGES.put("4004","该用户已解除绑定");
        RESULT_MESSAGES.put("4005","绑定失败或没有绑定");
        RESULT_MESSAGES.put("4006","订单支付失败");
        RESULT_MESSAGES.put("4010","重新绑定账户");
        RESULT_MESSAGES.put("6000","支付服务正在进行升级操作");
        RESULT_MESSAGES.put("6001","用户中途取消支付操作");
        RESULT_MESSAGES.put("7001","网页支付失败");

    }

    public AlipayResult(Map<String, String> resultMap) {
        this.resultMap=resultMap;
    }

    private Map<String,String> resultMap;


    /**
     * Returns null when the key is absent, and the map given to the constructor must not be null.
     */
    public String getMemo() {
        return resultMap.get("memo");
    }

    /**
     * Returns the raw code string, such as "9000" on success, or null if the key is absent.
     */
    public String getResultStatus() {
        return resultMap.get("resultStatus");
    }

    /**
     * Returns null for a null or empty map rather than "{}", so PayResponse.result can be null.
     */
    public String toJson2(){
        if(resultMap!=null&&!resultMap.isEmpty()){

            return new Gson().toJson(resultMap);
        }
        return null;
    }

}
