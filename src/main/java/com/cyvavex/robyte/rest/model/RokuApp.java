/*
 * Simple XML maps one app element: the id, type and version attributes and the element's text as
 * the name. Each part is optional and stays null when absent; strict = false lets unknown parts
 * pass.
 */
package com.cyvavex.robyte.rest.model;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * One app of the apps query: {@code <app id="12" type="appl" version="4.1.1">Name</app>}.
 */
@Root(name="app", strict = false)
public class RokuApp {

	@Attribute(required = false)
	private String id;

	@Attribute(required = false)
	private String type;

	@Attribute(required = false)
	private String version;

	@Text(required = false)
	private String name;

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public String getVersion() {
		return version;
	}

	public String getName() {
		return name;
	}
}
