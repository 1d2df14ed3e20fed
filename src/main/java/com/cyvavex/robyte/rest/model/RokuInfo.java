/*
 * Binds a root element's required device child to RokuInfoDevice; other children are skipped
 * because strict is false.
 */
package com.cyvavex.robyte.rest.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class RokuInfo{
  @Element
  private RokuInfoDevice device;

  public RokuInfoDevice getDevice() {
    return device;
  }

  public void setDevice( RokuInfoDevice device ) {
    this.device = device;
  }

}
