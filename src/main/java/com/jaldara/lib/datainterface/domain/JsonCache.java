/*
 * Contract for converting to and from JSONObject, matching against another object and returning
 * the held object.
 */
package com.jaldara.lib.datainterface.domain;

import org.json.JSONObject;

public interface JsonCache{
	Object fromJson(JSONObject jo);

	JSONObject toJson();
	
	boolean match(Object o);

	Object getObj();
}
