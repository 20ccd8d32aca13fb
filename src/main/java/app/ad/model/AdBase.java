/*
 * Serializable base for ad models, tagging each with an AdType.
 */
package app.ad.model;

import java.io.Serializable;

public abstract class AdBase implements Serializable {

	protected AdType type;

	public AdType getType() {
		return type;
	}

	public void setType(AdType type) {
		this.type = type;
	}
	
}
