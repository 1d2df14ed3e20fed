package com.cyvavex.robyte.bus;

/**
 * Event telling how far the channel icon download has come: icon current (zero-based) of total.
 */
public class LoadingChannelImage {

    private int total;
    /**
     * Zero-based, so the third of 10 icons is current 2, total 10.
     */
    private int current;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }
}
