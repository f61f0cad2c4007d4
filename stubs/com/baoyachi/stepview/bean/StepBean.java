// Stand-in for StepView's com.baoyachi.stepview.bean.StepBean: the members the app calls.
package com.baoyachi.stepview.bean;

/** One step: its name, its state (1 done, 0 attention, -1 not done) and a description. */
public class StepBean {

    public static final int STEP_UNDO = -1;
    public static final int STEP_CURRENT = 0;
    public static final int STEP_COMPLETED = 1;

    private final String name;
    private final int state;
    private final String desc;

    public StepBean(String name, int state, String desc) {
        this.name = name;
        this.state = state;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public String getDesc() {
        return desc;
    }
}
