/*
 * Maps an iconList element whose icon entries appear inline, with no wrapper element, to a
 * RokuInfoIcon list; unmatched elements are skipped.
 */
package com.cyvavex.robyte.rest.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="iconList",strict = false)
public class RokuInfoIcons {

	@ElementList(inline = true, entry = "icon")
	List<RokuInfoIcon> icons;

	public List<RokuInfoIcon> getIcons() {
		return icons;
	}

	public void setIcons( List<RokuInfoIcon> icons ) {
		this.icons = icons;
	}
}
