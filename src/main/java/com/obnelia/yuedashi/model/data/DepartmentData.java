/*
 * A read-only node of the department tree. It links to its parent through pid rather than holding
 * its children, so the tree is implied only by ids. jobType ties the department to a job family.
 * Nothing here assigns the fields; they hold whatever was deserialized.
 */
package com.obnelia.yuedashi.model.data;

import com.obnelia.yuedashi.model.UBean;

import java.util.List;

import org.json.JSONObject;

/**
 * 科室. pid is the parent department (0 for a first level one); hasNext 1 means it has
 * sub-departments, 0 that its tagList holds the good-at tags to pick from.
 */
public class DepartmentData extends UBean {

    /**科室id*/
    private int id;
    /**上级科室id*/
    private int pid;
    /**科室名称*/
    private String name;
    /**职业类型（医生 1；营养师、康复理疗师 2）*/
    private int jobType;
    /**是否有下级科室 (1 有, 0 无)*/
    private int hasNext;
    /**擅长标签*/
    private List<GoodAtData> tagList;

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public int getJobType() {
        return jobType;
    }

    public int getHasNext() {
        return hasNext;
    }

    public List<GoodAtData> getTagList() {
        return tagList;
    }

    /**
     * Nothing is read here. Gson fills the fields from the keys of the same name.
     */
    @Override
    protected void initJSON(JSONObject data) {

    }
}
