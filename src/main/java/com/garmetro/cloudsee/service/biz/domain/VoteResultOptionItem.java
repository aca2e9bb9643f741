/*
 * Serializable pair of ints, queue and sum, that makes up one entry in the list held by
 * VoteResultOptionSum.
 */
package com.garmetro.cloudsee.service.biz.domain;

import java.io.Serializable;

public class VoteResultOptionItem implements Serializable {

    private static final long serialVersionUID = 6463336055429203325L;
    public int queue;
    public int sum;

    /**
     * The no-arg constructor leaves both queue and sum at zero until the setters run.
     */
    public VoteResultOptionItem(){}

    public VoteResultOptionItem(int queue,int sum){
        this.queue = queue;
        this.sum = sum;
    }

    public int getQueue() {
        return queue;
    }

    public void setQueue(int queue) {
        this.queue = queue;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
