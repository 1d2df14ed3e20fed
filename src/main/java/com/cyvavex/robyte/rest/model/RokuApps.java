/*
 * Maps an apps root whose app entries sit inline, directly under the root, into a RokuApp list;
 * other elements are skipped.
 */
package com.cyvavex.robyte.rest.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="apps", strict = false)
public class RokuApps {

	@ElementList(inline = true, entry = "app")
	List<RokuApp> apps;

	public List<RokuApp> getApps() {
		return apps;
	}

	public void setApps( List<RokuApp> apps ) {
		this.apps = apps;
	}
}
