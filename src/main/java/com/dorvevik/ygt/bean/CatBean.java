/*
 * Base category record with just an id and a project name; ClinicCatBean extends it.
 */
package com.dorvevik.ygt.bean;

public class CatBean {
    public int id;
    public String project_name;
}
