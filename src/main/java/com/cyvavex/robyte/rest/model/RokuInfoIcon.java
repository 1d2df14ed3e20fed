/*
 * Reads one icon element's required url child as text; any other child elements are ignored.
 */
package com.cyvavex.robyte.rest.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict=false)
public class RokuInfoIcon{
  @Element
  private String url;

  public String getUrl() {
    return url;
  }

  public void setUrl( String url ) {
    this.url = url;
  }
}
