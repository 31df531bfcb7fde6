package com.dravivik.util.workspace;

import javax.swing.Icon;

/**
 * Common base of a {@link ProjectSource} implementation: its name, tooltip and icon.
 */
public abstract class AbstractProjectSource implements ProjectSource {

	private String name;

	private String tooltip;

	private Icon icon;

	public AbstractProjectSource(String name) {
		super();
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getTooltip() {
		return tooltip;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setTooltip(String newTooltip) {
		this.tooltip = newTooltip;
	}

	public void setIcon(Icon newIcon) {
		this.icon = newIcon;
	}
}
