package com.talrivel.entity;

import java.io.Serializable;

/**
 * The answer of most endpoints: a success flag, a message and the entity that carries the data.
 */
public class PublicEntity implements Serializable {

    private boolean success;
    private String message;
    /**
     * MySlidingMenuFragment and PlayHistoryFragment read entity only after isSuccess is true. An
     * answer without entity leaves it null.
     */
    private EntityPublic entity;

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

    public EntityPublic getEntity() {
        return entity;
    }

    public void setEntity(EntityPublic entity) {
        this.entity = entity;
    }
}
