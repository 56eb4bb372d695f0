/*
 * Simple holder pairing a course name with its URL, read and written directly through its public
 * fields.
 */
package com.talrivel.entity;

public class CourseListData {

    public String courseName;
    public String courseUrl;
}
