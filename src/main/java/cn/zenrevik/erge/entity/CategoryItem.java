package cn.zenrevik.erge.entity;

/**
 * A category tile: type is the category code its list is loaded with, name its label.
 */
public class CategoryItem extends ResourceItem {
	public int type;
	public String name;

	public CategoryItem(int type, String name, int icon) {
		this.type = type;
		this.name = name;
		this.label = name;
		this.icon = icon;
	}
}
