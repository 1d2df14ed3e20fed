package com.cyvavex.robyte.rest.model;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The tv-channels query's reply: channel entries directly under tv-channels.
 */
@Root(name="tv-channels", strict = false)
public class TVChannels {

	/**
	 * Inline: channel entries sit directly under tv-channels with no wrapper. The list can be
	 * null, as TVFragment allows for.
	 */
	@ElementList(inline = true, entry = "channel", required = false)
	private List<TVChannel> channels;

	public List<TVChannel> getChannels() {
		return channels;
	}
}
