/*
 * Binds one TV channel's XML element to fields, and each getter returns what the parser or its
 * setter last stored. Type, user-hidden and number are required elements, so a missing one fails
 * the parse; name and the program and signal elements are optional and stay null when absent.
 */
package com.cyvavex.robyte.rest.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents a tvChannel's info.
 */
@Root(strict = false)
public class TVChannel {

    /**
     * Required, and the element name comes from the field name because none is given.
     */
    @Element
    private String type;

    /**
     * Maps the user-hidden element into a Boolean wrapper, so the field holds null until it is
     * parsed or set.
     */
    @Element(name="user-hidden")
    private Boolean hidden;

    @Element(name="program-description", required = false)
    private String programDescription;

    /**
     * Optional, so this Boolean stays null, not false, when the program-has-cc element is missing.
     */
    @Element(name="program-has-cc", required = false)
    private Boolean programHasClosedCaption;

    @Element(name="program-ratings", required = false)
    private String programRatings;

    @Element(name="program-title", required = false)
    private String programTitle;

    @Element(name="signal-mode", required = false)
    private String signalMode;

    @Element(name="signal-quality", required = false)
    private String signalQuality;

    /**
     * Optional element named name; it can be null even when number is present after a parse.
     */
    @Element(required = false)
    private String name;

    @Element(name="signal-strength", required = false)
    private String signalStrength;

    /**
     * Kept as a String, so the element text is stored exactly as it appears, with no numeric
     * parsing.
     */
    @Element
    private String number;

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public String getName() {
        return name;
    }

    public void setName( String name ) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProgramDescription() {
        return programDescription;
    }

    public void setProgramDescription(String programDescription) {
        this.programDescription = programDescription;
    }

    public Boolean getProgramHasClosedCaption() {
        return programHasClosedCaption;
    }

    public void setProgramHasClosedCaption(Boolean programHasClosedCaption) {
        this.programHasClosedCaption = programHasClosedCaption;
    }

    public String getProgramRatings() {
        return programRatings;
    }

    public void setProgramRatings(String programRatings) {
        this.programRatings = programRatings;
    }

    public String getProgramTitle() {
        return programTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.programTitle = programTitle;
    }

    public String getSignalMode() {
        return signalMode;
    }

    public void setSignalMode(String signalMode) {
        this.signalMode = signalMode;
    }

    public String getSignalQuality() {
        return signalQuality;
    }

    public void setSignalQuality(String signalQuality) {
        this.signalQuality = signalQuality;
    }

    public String getSignalStrength() {
        return signalStrength;
    }

    public void setSignalStrength(String signalStrength) {
        this.signalStrength = signalStrength;
    }
}
