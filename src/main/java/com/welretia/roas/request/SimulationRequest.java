/*
 * Carries the JSON body of a simulation request, a keyword node plus the parameters of the change
 * to simulate, through plain getters and setters.
 */
package com.welretia.roas.request;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.welretia.bidoptimizer.structure.node.KeyWordNode;

import java.util.Date;

public class SimulationRequest {

    private KeyWordNode keyWordNode;

    /**
     * Jackson reads and writes this as text in two-digit month, day, then four-digit year form.
     */
    @JsonFormat(shape=JsonFormat.Shape.STRING, pattern="MM-dd-yyyy")
    private Date date;

    private String type;

    private String currentNodeDepth;

    /**
     * Zero when absent from the JSON body, since it is a primitive double.
     */
    private double newValue;

    /**
     * The keyword's share of the total: 5000 * 0.02 = 100.
     */
    private double ratio;

    public KeyWordNode getKeyWordNode() {
        return keyWordNode;
    }

    public void setKeyWordNode(KeyWordNode keyWordNode) {
        this.keyWordNode = keyWordNode;
    }

    public Date getDate() {
        return date;
    }

    /**
     * The roas REST endpoint calls this with the server's current time, replacing any date from
     * the body.
     */
    public void setDate(Date date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double getNewValue() {
        return newValue;
    }

    public void setNewValue(double newValue) {
        this.newValue = newValue;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getCurrentNodeDepth() {
        return currentNodeDepth;
    }

    public void setCurrentNodeDepth(String currentNodeDepth) {
        this.currentNodeDepth = currentNodeDepth;
    }
}
