/*
 * Event class with no fields, so only its type signals anything.
 */
package com.cyvavex.robyte.bus

class TVChannelsUpdated {

}
