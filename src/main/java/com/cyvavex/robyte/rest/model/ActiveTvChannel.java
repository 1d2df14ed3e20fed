/*
 * Maps a tv-channel root element to its one required channel child; other children are ignored
 * because strict is false.
 */
package com.cyvavex.robyte.rest.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="tv-channel",strict = false)
public class ActiveTvChannel {

	@Element
	private TVChannel channel;

	public TVChannel getChannel() {
		return channel;
	}

	public void setChannel( TVChannel channel ) {
		this.channel = channel;
	}
}
