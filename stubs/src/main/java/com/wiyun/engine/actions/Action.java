// Stand-in for the WiEngine 2D engine's Action: something a node runs over frames. The node
// starts it on the first frame it runs, then steps it by each frame's delta until it is done.
package com.wiyun.engine.actions;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.nodes.Node;

public abstract class Action extends BaseObject {
	protected Node target;

	// (Re)starts the action on the node.
	public void start(Node target) {
		this.target = target;
	}

	// Advances by dt seconds; returns the part of dt left over once the action is done.
	public abstract float step(float dt);

	public abstract boolean isDone();
}
