package com.talrivel.entity;

import java.io.Serializable;

/**
 * The answer of the score and settlement record endpoints, whose data sits in dataMap.
 */
public class FenXiaoEntity implements Serializable {

    private boolean success;
    private String message;
    /**
     * Unlike PublicEntity, whose data sits under entity, these answers put it under dataMap.
     * Parsing them as PublicEntity would leave entity null.
     */
    private EntityPublic dataMap;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EntityPublic getDataMap() {
        return dataMap;
    }

    public void setDataMap(EntityPublic dataMap) {
        this.dataMap = dataMap;
    }
}
