package com.bokecc.interact.api;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;

/**
 * 互动SDK接口
 */
public interface InteractService {

    /**
     * 注册监听
     * @param url            服务器地址
     * @param eventName      事件名称
     * @param server         项目地址
     * @param agent          项目节点
     * @param managerCallBack         连接状态回调
     */
    void registEvent(String url, String eventName, String server, String agent,
                     InteractListener managerCallBack, ModelCallBack modelCallBack);

    /**
     * 释放监听
     * @param eventName      事件名称
     */
    void release(String eventName);

    /**
     * Restarts the connection when it is neither connecting nor connected.
     */
    void reConnect();
}
