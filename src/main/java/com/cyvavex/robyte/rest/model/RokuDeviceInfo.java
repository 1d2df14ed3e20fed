/*
 * Simple XML maps the child elements of device-info named in each annotation. Every element is
 * optional, so a missing one leaves its field null, and strict = false skips the elements not
 * listed here.
 */
package com.cyvavex.robyte.rest.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The device-info query's reply.
 */
@Root(name="device-info", strict = false)
public class RokuDeviceInfo {

	@Element(name="serial-number", required = false)
	private String serialNumber;

	@Element(name="model-name", required = false)
	private String modelName;

	@Element(name="model-number", required = false)
	private String modelNumber;

	@Element(name="friendly-model-name", required = false)
	private String friendlyModelName;

	@Element(name="software-version", required = false)
	private String softwareVersion;

	/**
	 * This is a boxed Boolean, so a reply without is-tv leaves it null rather than false.
	 */
	@Element(name="is-tv", required = false)
	private Boolean isTV;

	@Element(name="power-mode", required = false)
	private String powerMode;

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getModelName() {
		return modelName;
	}

	public String getModelNumber() {
		return modelNumber;
	}

	public String getFriendlyModelName() {
		return friendlyModelName;
	}

	public String getSoftwareVersion() {
		return softwareVersion;
	}

	/**
	 * This can return null; unboxing it to boolean would throw NullPointerException.
	 */
	public Boolean isTV() {
		return isTV;
	}

	public String getPowerMode() {
		return powerMode;
	}
}
