/*
 * Holds two RokuChannel values as one row with a first and a second column; each getter returns
 * what its setter last stored, or null before that.
 */
package com.cyvavex.robyte.model;

import com.cyvavex.robyte.adapter.RokuChannel;

public class RokuchannelListRow {
	private RokuChannel columnOne;
	private RokuChannel columnTwo;
	
	public void setColumnOne(RokuChannel columnOne){
		this.columnOne = columnOne;
	}
	
	public RokuChannel getColumnOne(){
		return columnOne;
	}
	
	public void setColumnTwo(RokuChannel columnTwo){
		this.columnTwo = columnTwo;
	}
	
	public RokuChannel getColumnTwo(){
		return columnTwo;
	}
}
