/*
 * Holds a single URL string for a photo.
 */
package com.quararo.toobalib.property;

public class DevicePhotos 
{
	String URL;

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}
	
	
}
