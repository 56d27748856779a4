/*
 * Plain mutable holder for one item's image URL with width and height, name, description, package
 * name, action type, and click and tracking URLs. Each value is read and written through a
 * matching getter and setter, with no checks.
 */
package gg.branoza.mobile.model.obj;

public class Appcoach {
	private String imageUrl;
	private int width;
	private int height;
	private String name;
	private String description;
	private String pkgName;
	private int actionType;
	private String clickUrl;
	private String trackUrl;

	public int getActionType() {
		return actionType;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public String getDescription() {
		return description;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * The imageUrl field is exposed only through getImgeUrl and setImgeUrl, so callers must use
	 * that spelling.
	 */
	public String getImgeUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getTrackUrl() {
		return trackUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setActionType(int actionType) {
		this.actionType = actionType;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setImgeUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setTrackUrl(String trackUrl) {
		this.trackUrl = trackUrl;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
