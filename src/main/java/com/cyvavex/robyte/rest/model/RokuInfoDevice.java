package com.cyvavex.robyte.rest.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The device element of the root document, with its icon list.
 */
@Root(name="device", strict = false)
public class RokuInfoDevice {

	/**
	 * Null when the device element has no iconList.
	 */
	@Element(required = false)
	private RokuInfoIcons iconList;

	public RokuInfoIcons getIconList() {
		return iconList;
	}
}
