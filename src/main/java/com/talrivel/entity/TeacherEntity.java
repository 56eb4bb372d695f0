package com.talrivel.entity;

import java.io.Serializable;

/**
 * A teacher of an audio course.
 */
public class TeacherEntity implements Serializable {

    /**
     * The only member, so nothing but a teacher's name is kept.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
