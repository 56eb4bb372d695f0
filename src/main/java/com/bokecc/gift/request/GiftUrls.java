/*
 * Holds the gift service endpoints as interface constants, each built from one base address: room
 * and account gift lists, sending, and received-gift history.
 */
package com.bokecc.gift.request;

public interface GiftUrls {

    String baseUrl = "https://interactive-gift.csslcloud.net";

    /**
     * 房间礼物列表
     */
    String roomListUrl = baseUrl + "/v1/gift/room/list";

    /**
     * 账号礼物列表
     */
    String accountListUrl = baseUrl + "/v1/gift/account/list";


    /**
     * 发送礼物
     */
    String sendGiftUrl = baseUrl + "/v1/gift/account/send";


    /**
     * 获赠记录
     */
    String historyUrl = baseUrl + "/v1/gift/account/history";

}
