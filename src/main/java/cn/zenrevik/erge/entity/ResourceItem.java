package cn.zenrevik.erge.entity;

/**
 * A labelled tile; icon is a drawable resource id.
 */
public class ResourceItem {
	public String label;
	public int icon;
}
