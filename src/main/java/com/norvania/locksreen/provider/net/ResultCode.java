/*
 * Lists request outcomes with a numeric code and a message. Server status codes, client-side error
 * codes and business codes share one enum, and getInstance maps a number back to its constant.
 */
package com.norvania.locksreen.provider.net;

/*
 * 定义了请求的一系列结果    RequestTask网络请求得到结果后返回处理,在其sendRequest中的switch中
 */
public enum ResultCode {
    SUCCEED(0, "成功"),
    HEADER_ERROR(1, "数据头错误"),
    INVALID_ACT(2, "无效的接口编号"),
    SESSION_EXPIRE(3, "session失效"),
    PARAMETER_OVERLENGCH(4, "请求参数超过长度"),
    INVALID_PUBLICKEY(5, "公钥失效"),
    INVALID_ENCRYPTION(6, "无效的加密方式"),
    PARAMETER_ERROR(7, "参数错误"),
    DECODEFAILURE_RSA(8, "rsa解密失败"),
    DECODEFAILURE_3DES(9, "3des解密失败"),

    UNINIT_APPKEY(-1000, "appKey没有准备"),
    UNINIT_APPSECRETE(-1001, "appSecrete没有准备"),
    APP_NOT_AUTHORIZED(-1002, "App未授权接入"),
    SDK_DEPRECATED(-1003, "SDK已经过期"),
    LIBRARY_EXCEPTION(-1004, "so文件没有准备好"),
    
    /**
     * RequestTask sets the codes from -99 to -105 for local failures such as a lost connection or
     * a failed parse.
     */
    NET_DISCONNECT(-99, "没有连接网络"),
    SERVER_ERROR(-102, "服务器错误"),
    NET_ERROR(-103, "网络错误"),
    ENCODE_ERROR(-104, "数据组装错误"),
    DECODE_ERROR(-105, "数据解析错误"),
    REQUEST_FAILED(6001, "支付请求失败"),
    NOT_ENOUGH(6002, "余额不足"),
    USER_INVAILD(6003, " 账号不存在"),
    ORDER_REPEAT(6004, "   订单号重复"),
    PASS_MAX(6005, "一次性交易金额超过最大限定金额"),
    ACTION_INVAILD(6006, "  不存在该类型的消费动作ID"),
    
    DUPLICATE_INSTALL(3000, "重复安装"),
    INSTALL_FAILURE(3001, "上报安装完成失败"),
    DUPLICATE_ACTIVATION(4000, "重复激活"),
    ACTIVATION_FAILURE(4001, "应用激活失败"),
    ADVERTSING_EXPIRED(4004, "广告应用已下架"),

    /*
     * 未知异常
     */
    UNKNOWN(-1, "未知错误");
    public int code;
    public String message;

    ResultCode(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    /**
     * Searches values() in declaration order and returns the first match, or UNKNOWN for no match.
     * Example: 4000 gives DUPLICATE_ACTIVATION, and 12 gives UNKNOWN because no constant has that
     * code.
     */
    public static ResultCode getInstance(int code) {
        ResultCode result = UNKNOWN;
        for (ResultCode candidate : ResultCode.values()) {
            if (candidate.code == code) {
                result = candidate;
                break;
            }
        }
        return result;
    }
}
