/*
 * Stand-in for the update SDK's description of an offered update: version (c_3), change log (b),
 * whether a patch is offered (i), patch size (g) and full size (h), sizes in bytes as text.
 */
package com.umeng.update;

public class p {
	public String c_3;
	public String b;
	public boolean i;
	public String g;
	public String h;
}
