// Stand-in for the WiEngine 2D engine's base object. The engine's memory management has
// nothing to do in Java, so releasing only hands the object back.
package com.wiyun.engine;

public abstract class BaseObject {

	// Generic so that Sprite.make(Texture2D.make(path).autoRelease()) compiles without a cast.
	@SuppressWarnings("unchecked")
	public <T extends BaseObject> T autoRelease() {
		return (T) this;
	}
}
