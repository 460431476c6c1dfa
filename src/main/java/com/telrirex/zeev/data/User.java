/*
 * Holds a user id, an order id and per-user counters (vision uses, optimize uses, most stops
 * optimized today, last day used), read and written through plain getters and setters.
 */
package com.telrirex.zeev.data;

public class User {
    private String Uid;
    private int VisionCounter;
    private int OptimizeCounter;
    private int MaxStopsOptimizedToday;
    private int LastDayUsed;
    private String OrderID; //"free" unless an order id is set

    /**
     * Leaves Uid and OrderID null and every counter at zero, whereas the other two constructors
     * set OrderID to free.
     */
    public User(){ }

    public User(String uid) {
        Uid = uid;
        VisionCounter = 0;
        OptimizeCounter = 0;
        MaxStopsOptimizedToday = 0;
        LastDayUsed = 0;
        OrderID = "free";
    }

    /**
     * LastDayUsed is not assigned here and keeps Java's default of 0.
     */
    public User(String uid, int vis, int opt, int maxstops) {
        this.Uid = uid;
        this.VisionCounter = vis;
        this.OptimizeCounter = opt;
        MaxStopsOptimizedToday = maxstops;
        this.OrderID = "free";
    }

    public void setUid(String U_id) {
        this.Uid = U_id;
    }

    public String getUid() {
        return Uid;
    }

    public int getVisionCounter() {
        return VisionCounter;
    }

    public void setVisionCounter(int visionCounter) {
        this.VisionCounter = visionCounter;
    }

    public int getOptimizeCounter() {
        return OptimizeCounter;
    }

    public void setOptimizeCounter(int optimizeCounter) {
        this.OptimizeCounter = optimizeCounter;
    }

    public int getLastDayUsed() {
        return LastDayUsed;
    }

    public void setLastDayUsed(int current_day) {
        this.LastDayUsed = current_day;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        this.OrderID = orderID;
    }

    public int getMaxStopsOptimizedToday() {
        return MaxStopsOptimizedToday;
    }

    public void setMaxStopsOptimizedToday(int MaxstopsOptimizedToday) {
        this.MaxStopsOptimizedToday = MaxstopsOptimizedToday;
    }
}
