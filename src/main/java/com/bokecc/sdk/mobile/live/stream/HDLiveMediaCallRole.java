/*
 * String constants naming the participant roles in a media call: student, publisher, teacher and
 * unknown.
 */
package com.bokecc.sdk.mobile.live.stream;

public interface HDLiveMediaCallRole {

    /**
     *学生角色
     */
    String STUDENT = "student";

    /**
     * 主讲角色
     */
    String PUBLISHER = "publisher";

    /**
     * 老师角色
     */
    String TEACHER = "teacher";

    /**
     * 未知角色
     */
    String UNKNOW = "unknow";
}
