/*
 * Wraps the answer with a success flag, a message and one EntityLive in entity; entity is null
 * until set, so callers check success before reading it.
 */
package com.talrivel.entity;

import java.io.Serializable;

/**
 * The answer of the live course details endpoint.
 */
public class LiveEntity implements Serializable {

    private boolean success;
    private String message;
    private EntityLive entity;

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

    public EntityLive getEntity() {
        return entity;
    }

    public void setEntity(EntityLive entity) {
        this.entity = entity;
    }
}
