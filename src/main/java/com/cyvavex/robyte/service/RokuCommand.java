/*
 * A plain mutable value object for one key command, holding its type, a key name, a long time
 * value and an enforceTimeWait flag.
 */
package com.cyvavex.robyte.service;

public class RokuCommand {

    private COMMAND_TYPE commandType;
    private String key;
    private long time;
    /**
     * Defaults to false; the constructor turns it on for KEYBOARD commands, and the setter can
     * change it afterwards.
     */
    private boolean enforceTimeWait = false;

    public RokuCommand(COMMAND_TYPE commandType, String key, long time) {
        this.commandType = commandType;
        this.key = key;
        this.time = time;
        // Only the constructor applies this rule; changing the type later through setCommandType
        // leaves the flag as it was.
        if (commandType == COMMAND_TYPE.KEYBOARD)
            setEnforceTimeWait(true);
    }

    public COMMAND_TYPE getCommandType() {
        return commandType;
    }

    public void setCommandType(COMMAND_TYPE commandType) {
        this.commandType = commandType;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isEnforceTimeWait() {
        return enforceTimeWait;
    }

    public void setEnforceTimeWait(boolean enforceTimeWait) {
        this.enforceTimeWait = enforceTimeWait;
    }

    public enum COMMAND_TYPE {
        DOWN,
        UP,
        PRESS,
        KEYBOARD
    }
}
