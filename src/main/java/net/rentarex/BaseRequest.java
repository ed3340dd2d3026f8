/*
 * Abstract base for requests: holds a settable url and the method names POST and GET; subclasses
 * supply the path and a JSON body through getPath and parseJson.
 */
package net.rentarex;

import org.json.JSONObject;

public abstract class BaseRequest {

	public abstract JSONObject parseJson();

	
	/**
	 * Static and not final, so changing it affects every request type.
	 */
	protected static String postMethod = "POST";
	
	protected static String getMethod = "GET";
	
	protected String url;
	
	public void setUrl(String url) {
		this.url = url;
	} 

	
	public BaseRequest(String url){
		this.url = url;
	}
	
	protected String getPostMethod(){
		return postMethod;
	}

	public abstract String getPath();
	
}
