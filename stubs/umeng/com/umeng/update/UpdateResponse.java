/*
 * Stand-in for the update SDK's description of an offered update: version, change log (updateLog),
 * whether a patch is offered (delta), patch size (size) and full size (target_size), sizes in bytes
 * as text.
 */
package com.umeng.update;

public class UpdateResponse {
	public String version;
	public String updateLog;
	public boolean delta;
	public String size;
	public String target_size;
}
